/*
 * Opens this app's system settings page and suspends until the activity comes back to the
 * foreground. If the page cannot be opened, the function returns at once. The observer waits for a
 * pause followed by a resume, and removes itself when it resumes the caller.
 */
package app.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.locator.TimestampFormats
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun FragmentActivity.awaitSettingsReturn() {
    if (!openAppSettings()) return

    suspendCancellableCoroutine<Unit> { continuation ->
        var paused = lifecycle.currentState != Lifecycle.State.RESUMED
        lifecycle.addObserver(
            observer = object : DefaultLifecycleObserver {
                override fun onPause(owner: LifecycleOwner) {
                    paused = true
                }

                override fun onResume(owner: LifecycleOwner) {
                    if (paused) {
                        lifecycle.removeObserver(this)
                        continuation.resume(Unit)
                    }
                }
            }
        )
    }
}

private fun Activity.openAppSettings(): Boolean {
    val intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:$packageName")).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    }

    return try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        TimestampFormats.logger()
        false
    }
}
