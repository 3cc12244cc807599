/*
 * Activity extensions that decide whether an activity keeps running, finishes, or relaunches the
 * app in a new task, and track each finish with the task's base and top activity class names.
 * handleRootTask is the entry point; it returns true when the activity is going away, so the
 * caller should stop.
 */
package app.ui

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.activity.FinishActivityEvent
import app.locator.TimestampFormats
import app.orientation.OrientationHelper
import com.ixtenix.felis.core.analytics.AnalyticsStore

fun Activity.restartApp() {
    val intent = Intent(this, javaClass)
    // If this activity already sits in the task, the activities above it are cleared and that
    // instance receives the intent instead of a new one being created.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    startActivity(intent)
}

fun Activity.finishAndRecordTask(analytics: AnalyticsStore) {
    finish()

    val names = getTaskActivityNames()
    TimestampFormats.logger()
    analytics.track(FinishActivityEvent(names?.first, names?.second))
}

fun Activity.getTaskActivityNames(): Pair<String?, String?>? {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val appTask = activityManager.appTasks.firstOrNull()
    return appTask?.taskInfo?.let { taskInfo ->
        Pair(taskInfo.baseActivity?.className, taskInfo.topActivity?.className)
    }
}

/**
 * The NEW_DOCUMENT check comes first, so such an activity is relaunched even when it is the task
 * root. Only a plain root returns false.
 */
fun Activity.handleRootTask(analytics: AnalyticsStore): Boolean =
    when {
        isNewDocumentTask -> {
            relaunchAsNewDocument(analytics)
            true
        }
        isTaskRoot -> false
        else ->  {
            finishAndRecordTask(analytics)
            true
        }
    }

private val Activity.isNewDocumentTask: Boolean
    get() = (intent.flags and Intent.FLAG_ACTIVITY_NEW_DOCUMENT != 0)


private fun Activity.relaunchAsNewDocument(analytics: AnalyticsStore) {
    finishAndRemoveTask()

    val newIntent = packageManager
        .getLaunchIntentForPackage(packageName)!!
        .apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    startActivity(newIntent)

    ActivityNavigator.clearTask(this)

    TimestampFormats.logger()
    analytics.track(FinishActivityEvent("NEW_DOCUMENT", null))
}

fun Activity.restoreTaskIfNeeded(savedInstanceState: Bundle?) {
    if (savedInstanceState != null) {
        restartApp()
        OrientationHelper.applyManifestOrientation(this)
    }
}
