/*
 * Watches for a given package to appear on the device after the user leaves the app and comes
 * back. detectAppInstall gives each package its own CoroutineScope in pendingJobs and waits on the
 * application lifecycle's RESUMED state. On the first qualifying resume it checks once. A miss
 * starts a polling loop, while a hit records an InstallEvent, emits the name on installEvents, and
 * cancels and removes the scope. Polling ends the same way on success and also removes the scope
 * on timeout.
 */
package com.ixtenix.felis.core.installdetector

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.lifecycle.ApplicationState
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.util.getPackageInfoCompat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import logging.getLogger
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes

class InstallDetector internal constructor(
    private val context: Context,
    private val analytics: AnalyticsStore,
    private val applicationState: ApplicationState,
    private val dispatcher: CoroutineDispatcher,
) {

    /**
     * There is no replay or buffer, so emit suspends until current collectors take the value, and
     * a value emitted with no collector is lost.
     */
    private val events = MutableSharedFlow<String>()

    /**
     * Emits the package names of detected app installs.
     */
    val installEvents: SharedFlow<String> = events

    private val checkTimeout = 2.minutes

    /**
     * These scopes are keyed by package name, so a repeat request or a finished check can find and
     * cancel its scope.
     */
    private val pendingJobs = hashMapOf<String, CoroutineScope>()

    /**
     * Waits for the app to be resumed again and then checks whether [packageName] was installed.
     * If it was not, keeps checking periodically until [checkTimeout] elapses.
     * Detected installs are tracked and emitted to [installEvents].
     */
    fun detectAppInstall(packageName: String) {
        // A repeat call for the same package cancels the earlier watch before starting a new one.
        pendingJobs.remove(packageName)?.cancel()
        val pendingScope = CoroutineScope(dispatcher)
        pendingJobs[packageName] = pendingScope
        pendingScope.launch {
            // Only the logger and marker are looked up here; no message is written.
            getLogger()
            InstallDetectorLog.TAG

            applicationState.lifecycle.let { lifecycle ->
                var waitForNextResume = (lifecycle.currentState >= Lifecycle.State.RESUMED)
                var executed = false
                lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    if (waitForNextResume) {
                        waitForNextResume = false
                        getLogger()
                        InstallDetectorLog.TAG
                    } else if (!executed) {
                        // repeatOnLifecycle re-enters the block on every later resume, and this
                        // flag keeps the check to a single run.
                        executed = true
                        if (!isPackageInstalled(packageName)) {
                            // Launching in pendingScope rather than inside the block keeps polling
                            // alive when the app pauses again.
                            pendingScope.launch {
                                checkPeriodicallyForAppInstall(packageName)
                            }
                        } else {
                            getLogger()
                            InstallDetectorLog.TAG
                            trackInstalled(packageName)
                            events.emit(packageName)
                            // Cancelling the scope also ends the coroutine suspended in
                            // repeatOnLifecycle.
                            pendingJobs.remove(packageName)?.cancel()
                        }
                    }
                }
            }
        }
    }

    private suspend fun checkPeriodicallyForAppInstall(packageName: String) {
        val installed =
            withTimeoutOrNull(checkTimeout) {
                while (isActive) {
                    getLogger()
                    InstallDetectorLog.TAG
                    if (isPackageInstalled(packageName)) {
                        return@withTimeoutOrNull true
                    }
                    delay(2500.milliseconds)
                }
                return@withTimeoutOrNull false
            }
        // Both a timeout (null) and false count as not installed.
        if (installed != true) {
            getLogger()
            InstallDetectorLog.TAG
            checkTimeout.toString()
        } else {
            getLogger()
            InstallDetectorLog.TAG
            checkTimeout.toString()
            trackInstalled(packageName)
            events.emit(packageName)
        }
        // Removing and cancelling the scope here ends the coroutine running this function.
        pendingJobs.remove(packageName)?.cancel()
    }

    private fun trackInstalled(packageName: String) {
        analytics.track(InstallEvent(packageName))
    }

    fun isPackageInstalled(packageName: String): Boolean =
        runCatching {
            context.packageManager.getPackageInfoCompat(packageName, PackageManager.GET_ACTIVITIES)
        }.isSuccess
}
