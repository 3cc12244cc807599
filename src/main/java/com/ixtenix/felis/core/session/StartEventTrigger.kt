/*
 * Reports every lifecycle start to AnalyticsStore, using TimeSource.elapsedRealtime for timing.
 * The first start is a cold start; a start after onStop is a hot start, which carries the previous
 * visible duration and the gap since it ended.
 */
package com.ixtenix.felis.core.session

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.util.TimeSource
import logging.felisLogger
import markers.LogMarkers
import session.ColdStartSessionConfig
import session.HotStartSessionConfig
import java.util.concurrent.TimeUnit

class StartEventTrigger(private val analytics: AnalyticsStore) : DefaultLifecycleObserver {

    private var wasStopped = false
    private var lastStartTime = -1L
    private var stopTime = -1L

    override fun onStart(owner: LifecycleOwner) {
        // The previous start time is kept before it is overwritten, because the hot-start duration
        // is measured from it.
        val tempLastStartTime = lastStartTime
        lastStartTime = TimeSource.elapsedRealtime
        if (wasStopped.not()) {
            felisLogger().info(LogMarkers.sessionService, "Cold start")
            analytics.track(ColdStartSessionConfig())
        } else {
            wasStopped = false
            val lastDuration = stopTime - tempLastStartTime // last session duration
            // For example, a start at 10000 ms, a stop at 70000 ms and a restart at 100000 ms give
            // lastDuration 60000 and secondsSinceLast 30.
            val secondsSinceLast = TimeUnit.MILLISECONDS.toSeconds(lastStartTime - stopTime)
            felisLogger().info(LogMarkers.sessionService, "Hot start (lastDuration = $lastDuration, secondsSinceLast = $secondsSinceLast)")
            analytics.track(HotStartSessionConfig(lastDuration, secondsSinceLast))
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        stopTime = TimeSource.elapsedRealtime
        // This flag is what turns the next onStart into a hot start.
        wasStopped = true
    }
}
