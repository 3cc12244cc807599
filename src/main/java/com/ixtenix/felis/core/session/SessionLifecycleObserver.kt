/*
 * Reports each app start to analytics as cold or hot, using lifecycle start and stop callbacks.
 * Any onStart with no onStop since the last start counts as cold. An onStart after onStop is hot,
 * and carries the length of the previous visible period and the gap since that period ended.
 */
package com.ixtenix.felis.core.session

import logging.verbose

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.util.TimeSource
import logging.Logging
import markers.LogMarkers
import session.events.ColdStartSessionEvent
import session.events.HotStartSessionEvent
import java.util.concurrent.TimeUnit

class SessionLifecycleObserver(private val analytics: AnalyticsStore) : DefaultLifecycleObserver {

    private var lastStartTime: Long = -1
    private var lastStopTime: Long = -1

    private var stopped = false

    override fun onStart(owner: LifecycleOwner) {
        val lastStart = lastStartTime
        val currentStart = TimeSource.now()
        lastStartTime = currentStart

        if (!stopped) {
            Logging.getLogger().verbose(LogMarkers.session, "Cold start")
            analytics.track(ColdStartSessionEvent())
        } else {
            stopped = false
            val lastStop = lastStopTime
            // Example: start at 1000, stop at 61000 and start again at 91000 give length 60000 and
            // endedAfter 30, since only the gap is converted from milliseconds to seconds.
            val duration = currentStart - lastStop
            val endedAfter = TimeUnit.MILLISECONDS.toSeconds(duration)
            val length: Long = lastStop - lastStart
            Logging.getLogger().verbose(LogMarkers.session, "Hot start")
            analytics.track(HotStartSessionEvent(length, endedAfter))
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        lastStopTime = TimeSource.now()
        stopped = true
    }
}
