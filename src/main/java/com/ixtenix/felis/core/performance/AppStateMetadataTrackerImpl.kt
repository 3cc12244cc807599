/*
 * Keeps a running picture of the app's lifecycle state in FelisErrorReporting metadata. Each state
 * passed to reportState becomes a text label, and ad show and close events only set or clear a
 * suffix that is added to later paused or stopped labels. When the label changes, the old label
 * and how long it lasted are stored as the previous state, and the new label starts a coroutine
 * that refreshes its duration, and the process and activity durations, every five seconds. The
 * fields are written by reportState and read by that coroutine, which is why the timestamps are
 * volatile.
 */
package com.ixtenix.felis.core.performance

import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.performance.AppStateMetadataTracker.AppState.ACTIVITY_PAUSED
import com.ixtenix.felis.core.performance.AppStateMetadataTracker.AppState.ACTIVITY_STARTED
import com.ixtenix.felis.core.performance.AppStateMetadataTracker.AppState.ACTIVITY_STOPPED
import com.ixtenix.felis.core.util.TimeSource
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.Logging
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

class AppStateMetadataTrackerImpl(
    private val environmentInfo: EnvironmentInfo,
    private val defaultScope: CoroutineScope
) : AppStateMetadataTracker {
    /**
     * Holds the last label, including any ad suffix; reportState compares new labels against it,
     * so reporting the same label twice does nothing more.
     */
    private var currentAppState: String? = null

    @Volatile
    private var currentStateStartTime: Long? = null

    @Volatile
    private var processStartTime: Long? = null

    @Volatile
    private var activityStartTime: Long? = null
    /**
     * At most one refresh job is kept; it is cancelled before a new state replaces it.
     */
    private var stateJob: Job? = null
    /**
     * Holds the value of the last ad-show state and goes back to null on ad close; while set, it
     * changes how started, paused and stopped states are labelled.
     */
    private var adStateValue: String? = null

    override fun reportState(state: AppStateMetadataTracker.AppState) {
        Logging.getLogger().debug(PerformanceLogTags.appStateMetadata, "onAppStateChange: $state")

        // Ad events return here, so they never change the current label themselves; only the next
        // lifecycle report picks up the new suffix.
        if (handleAdState(state)) return
        // Activity creation only resets the activity timer. formatDuration is called right after
        // now(), so it gives about 500 ms, which is 0 seconds, written as "0s".
        if (state == AppStateMetadataTracker.AppState.ACTIVITY_CREATED) {
            TimeSource.now().let {
                activityStartTime = it
                FelisErrorReporting.addMetadata("O7", "activityDuration", formatDuration(it))
            }
            return
        }

        // While an ad is showing, a started activity is reported as paused.
        val possibleState =
            if (adStateValue != null && state == ACTIVITY_STARTED) {
                ACTIVITY_PAUSED
            } else {
                state
            }

        // For example, with an ad value A and ACTIVITY_STOPPED, the label is the stopped value
        // followed by A.
        val currentState = getCurrentState(possibleState)

        // Each APP_LOADING report resets the process timer and asks again for the first-launch
        // flag.
        if (possibleState == AppStateMetadataTracker.AppState.APP_LOADING) {
            TimeSource.now().let {
                processStartTime = it
                FelisErrorReporting.addMetadata("O7", "processDuration", formatDuration(it))
            }
            reportFirstLaunch()
        }

        if (currentState != this.currentAppState) {
            stateJob?.apply {
                cancel()
                stateJob = null
            }

            // This must run before setCurrentState, because it reads the old label and start time
            // that setCurrentState overwrites.
            reportPreviousState()
            setCurrentState(currentState)
        }
    }

    private fun setCurrentState(appState: String) {
        currentAppState = appState
        currentStateStartTime = TimeSource.now()

        FelisErrorReporting.addMetadata("O7", "currentAppState", appState)
        FelisErrorReporting.addMetadata("O7", "currentAppStateDuration", "0s")

        // Refreshes the duration metadata every 5 seconds while the scope is active.
        stateJob =
            defaultScope.launch {
                // The loop ends when the job or the scope is cancelled, because delay throws on
                // cancellation.
                while (isActive) {
                    delay(5.seconds)
                    currentStateStartTime?.let {
                        FelisErrorReporting.addMetadata("O7", "currentAppStateDuration", formatDuration(it))
                        processStartTime?.let { processStartTime ->
                            FelisErrorReporting.addMetadata("O7", "processDuration", formatDuration(processStartTime))
                        }
                        activityStartTime?.let { activityStartTime ->
                            FelisErrorReporting.addMetadata("O7", "activityDuration", formatDuration(activityStartTime))
                        }
                    }
                }
            }
    }

    private fun reportFirstLaunch() {
        defaultScope.launch {
            // This runs in the scope, so reportState never waits for the environment lookup.
            val isFirstLaunch = environmentInfo.isFirstLaunch()
            FelisErrorReporting.addMetadata("O7", "isFirstLaunch", isFirstLaunch)
        }
    }

    private fun reportPreviousState() {
        // On the first state change there is no start time yet, so nothing is written. The !!
        // relies on setCurrentState setting the label together with the start time.
        currentStateStartTime?.let {
            val previousAppState = currentAppState!!
            val previousAppStateDuration = formatDuration(it)

            FelisErrorReporting.addMetadata("O7", "previousAppState", previousAppState)
            FelisErrorReporting.addMetadata("O7", "previousAppStateDuration", previousAppStateDuration)
        }
    }

    private fun getCurrentState(appState: AppStateMetadataTracker.AppState): String {
        return if (adStateValue != null &&
            (appState == ACTIVITY_PAUSED || appState == ACTIVITY_STOPPED)
        ) {
            "${appState.value}$adStateValue"
        } else {
            appState.value
        }
    }

    private fun handleAdState(state: AppStateMetadataTracker.AppState): Boolean {
        return when {
            state.isAdShow -> {
                this.adStateValue = state.value
                true
            }
            state.isAdClosed -> {
                this.adStateValue = null
                true
            }
            else -> {
                false
            }
        }
    }

    // Elapsed time since the given timestamp, rounded to whole seconds.
    private fun formatDuration(time: Long): String {
        // The 500 ms is added before the seconds are cut off: 1499 ms elapsed gives 1999, which is
        // 1s, and 1500 ms gives 2000, which is 2s.
        return "${(TimeSource.now() + 500 - time).milliseconds.toLong(DurationUnit.SECONDS)}s"
    }
}
