/*
 * Forwards the engine's request to turn the special-event app icon on or off to
 * ChangeableIconService, using the stored Context.
 */
package app.engine.icon

import android.content.Context
import com.ixtenix.engine.changeableicon.ChangeableIconBinding
import app.callbacks.ChangeableIconService

class AppIconBinding(private val context: Context) : ChangeableIconBinding {
    override fun setSpecialEventAppIconEnabled(enabled: Boolean) {
        ChangeableIconService.applyContext(context, enabled)
    }
}
