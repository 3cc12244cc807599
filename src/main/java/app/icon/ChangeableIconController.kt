/*
 * Receives the engine's call to toggle the special-event app icon and forwards the flag, with the
 * stored context, to ChangeableIconHolder.applyIcon.
 */
package app.icon

import android.content.Context
import app.icon2.ChangeableIconHolder
import com.ixtenix.engine.changeableicon.ChangeableIconBinding

/**
 * Controller for Changeable Icon component.
 * Called by Engine
 */
class ChangeableIconController(
    private val context: Context
) : ChangeableIconBinding {
    override fun setSpecialEventAppIconEnabled(enabled: Boolean) {
        ChangeableIconHolder.applyIcon(context, enabled)
    }
}
