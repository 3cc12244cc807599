package com.ixtenix.felis.ui.ktx

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.felisLogger
import kotlin.coroutines.resume

/**
 * Helper extension function that opens the application's settings screen and returns when the user
 * returns to the application (eg. the settings screen is no longer visible).
 *
 * If there was an error opening the application settings, the function returns.
 */
suspend fun FragmentActivity.openAppSettingsAndAwait() {
    // return early if we failed to open the application settings
    if (!openAppSettings()) return

    // suspend execution until we come back to the application
    suspendCancellableCoroutine { continuation ->
        var isPaused = lifecycle.currentState != Lifecycle.State.RESUMED

        // add an observer that suspends until we come back to the application and remove the
        // observer afterwards
        // the check waits until we leave the application. after that, any following onResume()
        // event means we returned to the application and we can resume execution.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Marks that the app was left, so the next resume means the user came back.
            override fun onPause(owner: LifecycleOwner) {
                isPaused = true
            }

            // addObserver replays events up to the current state. If already RESUMED, that
            // replayed onResume arrives with isPaused false and is ignored.
            override fun onResume(owner: LifecycleOwner) {
                if (isPaused) {
                    // Removed before resuming so a later onResume cannot resume the continuation
                    // twice, which would throw.
                    lifecycle.removeObserver(this)
                    continuation.resume(Unit)
                }
            }
        })
    }

    // at this point the application is resumed
}

/**
 * Helper extension function that opens the application's settings screen.
 * Returns [true] if the settings were opened successfully, [false]
 * otherwise.
 */
fun Activity.openAppSettings(): Boolean {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${packageName}"))
    // The settings screen opens in its own task, leaves no history entry and stays out of recents.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    return try {
        this.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        felisLogger().error("Opening application settings failed", e)
        false
    }
}
