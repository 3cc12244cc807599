/*
 * Opens the receiver string as a URI with ACTION_VIEW. Returns true if the activity started, or
 * false when any exception is thrown, such as when no app handles it.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.locator.TimestampFormats

fun String.startActivity(
    activity: Activity,
    newTask: Boolean = false
): Boolean {
    val result = runCatching {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Uri.parse(this@startActivity)
        }
        activity.startActivity(intent)
        true
    }
        .onFailure { e ->
            TimestampFormats.logger()
            e.stackTraceToString()
        }
    return result.getOrDefault(false)
}
