package util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.orientation.ScreenOrientationHelper
import com.ixtenix.felis.core.analytics.AnalyticsApi
import pelribex.FinishEvent
import logging.felisLogger

/**
 * Restart app
 *
 * @param activity to create a new intent from
 */
fun restartApp(activity: Activity) {
    // CLEAR_TOP with SINGLE_TOP reuses an existing instance of this activity class in the task,
    // delivering the intent to onNewIntent instead of creating a second copy.
    val intent = Intent(activity, activity::class.java)
    intent.flags =
        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    activity.startActivity(intent)
}

/**
 * Finish non root activity.
 */
fun finishNonRootActivity(activity: Activity, analytics: AnalyticsApi) {
    // Finishes first; the task info below is read only for logging and analytics.
    activity.finish()
    getTaskRootInfo(activity).let { activitiesInfo ->
        felisLogger().info("Finishing activity because it is not on the root of the task (baseActivity: '${activitiesInfo?.first}', topActivity: '${activitiesInfo?.second}')")
        analytics.track(
            FinishEvent(
                baseActivity = activitiesInfo?.first,
                topActivity = activitiesInfo?.second
            )
        )
    }
}

fun getTaskRootInfo(activity: Activity): Pair<String?, String?>? {
    val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Only the first app task is inspected; null when there is no task or no task info.
    return activityManager.appTasks.firstOrNull()?.taskInfo?.let { taskInfo ->
        Pair(
            taskInfo.baseActivity?.className,
            taskInfo.topActivity?.className
        )
    }
}

/**
 * Handle normal app start flow: restart the app if the activity was launched as a new document,
 * finish the activity if it is not the root of its task
 * @param activity to handle
 * @return true if activity is finishing, false if app should continue starting
 */
fun Activity.handleTaskRoot(analytics: AnalyticsApi): Boolean {
    // Document launch is checked before isTaskRoot, because a new-document activity can be a task
    // root and would otherwise keep running.
    return if (isDocumentLaunchMode(this)) {
        finishDocumentLaunch(this, analytics)
        true
    } else if (this.isTaskRoot) {
        false
    } else {
        finishNonRootActivity(this, analytics)
        true
    }
}

fun isDocumentLaunchMode(activity: Activity): Boolean {
    val f = activity.intent.flags
    // Kotlin's infix and binds tighter than !=, so this reads as (f and FLAG) != 0.
    return f and Intent.FLAG_ACTIVITY_NEW_DOCUMENT != 0
}

/**
 * Remove the task and relaunch the app with FLAG_ACTIVITY_CLEAR_TOP + FLAG_ACTIVITY_SINGLE_TOP
 * @param activity
 */
fun finishDocumentLaunch(activity: Activity, analytics: AnalyticsApi) {
    // The document task is removed, then the launch intent reopens the app in its usual task.
    activity.finishAndRemoveTask()
    // Restart app through its launch activity
    val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    activity.startActivity(intent)
    onActivityRelaunched(activity)
    felisLogger().info("Finishing activity because it is in document launch mode")
    // Reported with "NEW_DOCUMENT" as the base activity and no top activity.
    analytics.track(FinishEvent("NEW_DOCUMENT", null))
}

/**
 * Restarts the activity when it is restored from a saved instance state.
 *
 * @param savedInstanceState [Bundle] that is non-null when the activity is restored.
 */
fun Activity.restartIfRestored(savedInstanceState: Bundle?) {
    // Only a restored activity restarts; orientation is reapplied after the restart intent is
    // sent.
    if (savedInstanceState != null) {
        restartApp(this)
        ScreenOrientationHelper.applyOrientation(this)
    }
}
