/*
 * Records volume readings as analytics entries tied to the session. onApplicationCreate registers
 * it as a session listener and, while the app lifecycle is STARTED, collects volume changes, first
 * reporting any difference from the last tracked value. Session end also reports the current
 * volume. Every report goes through triggerEvent, which stores lastVolume and tracks the entry
 * inside a coroutine on the lazily obtained scope.
 */
package com.ixtenix.felis.core.audio

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.lifecycle.ApplicationState
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.util.TimeSource
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VolumeTrigger(
    private val session: Session,
    private val analytics: AnalyticsStore,
    private val applicationState: ApplicationState,
    private val volumeChangeListener: Lazy<VolumeChangeListener>,
    private val scope: Lazy<CoroutineScope>
) : Session.SessionListener, DefaultLifecycleObserver {

    /**
     * Null until the first report, so the catch-up comparison is skipped before anything has been
     * tracked.
     */
    private var lastVolume: Long? = null

    override fun onSessionEnd() {
        scope.get().launch {
            val listener = volumeChangeListener.get()
            val volume = listener.getCurrentVolumeInfo()
            triggerEvent(volume)
        }
    }

    fun onApplicationCreate() {
        session.addListener(this)
        scope.get().launch {
            // Runs the block on each start and cancels it on stop, so collection only happens
            // while started.
            applicationState.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                val listener = volumeChangeListener.get()

                // Report a volume change that happened while the app was not started
                lastVolume?.let { lastVolume ->
                    val currentVolume = listener.getCurrentVolumeInfo()
                    if (lastVolume != currentVolume) {
                        triggerEvent(currentVolume)
                    }
                }
                listener.volumeChanges().collect(
                    VolumeChangeCollector(this@VolumeTrigger)
                )
            }
        }
    }

    fun triggerEvent(volumeInfo: Long) {
        scope.get().launch {
            lastVolume = volumeInfo
            analytics.track(
                VolumeLevelEntry(
                    delta = TimeSource.now() - session.elapsedTime,
                    volume = volumeInfo
                )
            )
        }
    }
}
