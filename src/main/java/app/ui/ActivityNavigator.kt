package app.ui

import android.app.Activity
import java.lang.ref.WeakReference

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

    private var attached: WeakReference<Activity>? = null

    /**
     * Remembers the activity that hosts the game until it finishes.
     */
    @JvmStatic
    fun attach(activity: Activity) {
        attached = WeakReference(activity)
    }

    @JvmStatic
    fun finish(activity: Activity) {
        if (attached?.get() === activity) {
            attached = null
        }
        activity.overridePendingTransition(0, 0)
    }

    /**
     * The task was replaced by a new one; the old one goes without a transition.
     */
    @JvmStatic
    fun clearTask(activity: Activity) {
        finish(activity)
    }
}
