package util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import logging.felisLogger

/**
 * Open uri in an activity
 *
 * @param activity
 * @param newApp whether to start the activity in a new task
 * @return true if the activity was started
 */
fun String.startActivity(activity: Activity, newApp: Boolean = false): Boolean {

    // Any failure, such as no app handling the uri, is caught, logged and returned as false.
    val result = runCatching {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            if (newApp) {
                // NEW_TASK opens the target in its own task instead of on top of this one.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            data = Uri.parse(this@startActivity)
        }
        activity.startActivity(intent)
        true
    }

    result.exceptionOrNull()?.let {
        felisLogger().error("Error opening activity from uri $this\n${it.stackTraceToString()}}")
    }

    return result.getOrDefault(false)
}
