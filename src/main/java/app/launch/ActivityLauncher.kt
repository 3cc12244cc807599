/*
 * Creates a fresh component provider on each launch and opens the screen through its component; a
 * null component does nothing.
 */
package app.launch

import android.app.Activity
import app.component.ComponentFactory

object ActivityLauncher {

    @JvmStatic
    fun launch(activity: Activity, handlerModule: HandlerModule?) {
        val factory = ComponentFactory.builder()
        val provider = factory.create(activity.applicationContext)
        provider.component?.openScreen(activity, handlerModule)
    }
}
