package app.startup

import android.app.Activity
import android.widget.ViewAnimator
import service.ServiceLocator

object StartupInitializer {

    @JvmStatic
    fun initialize(
        activity: Activity,
         animator: ViewAnimator?
    ) {
        val appContext = activity.applicationContext

        // The service is loaded with the application context, not the activity.
        ServiceLocator.load(appContext)?.initialize()
    }
}
