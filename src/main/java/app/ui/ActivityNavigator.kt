package app.ui

import android.app.Activity

/**
 * Window transitions between the app's screens: the splash fades into the game, and screens that
 * close or restart the task do so without the system's slide animation.
 */
object ActivityNavigator {

    /**
     * Called right after the activity started the next screen and finished itself.
     */
    @JvmStatic
    fun navigate(activity: Activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
