package app.startup

import android.app.Activity
import service.ServiceComponentBuilder

object StartupInitializer {

    @JvmStatic
    fun initialize(
        activity: Activity,
         animator: ViewAnimator
    ) {
        val loader = ServiceComponentBuilder.factory()

        val appContext = activity.applicationContext

        // The created component receives the application context, not the activity.
        loader.create(appContext).initialize()
    }
}
