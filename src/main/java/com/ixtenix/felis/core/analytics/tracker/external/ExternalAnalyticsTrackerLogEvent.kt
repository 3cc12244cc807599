/*
 * Forwards one analytics event to the tracker's externalTrackerSdk while holding the tracker's
 * mutex, so logging never overlaps SDK initialization or update, which lock the same mutex.
 */
package com.ixtenix.felis.core.analytics.tracker.external

import app.analytics2.AnalyticsEvent
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock

private typealias ExternalAnalyticsTrackerLogEventFunction = suspend ExternalAnalyticsTracker.(
    AnalyticsEvent
) -> Unit

internal suspend fun ExternalAnalyticsTracker.logEvent(
    event: AnalyticsEvent
) = coroutineScope {
    // Mutex is not reentrant, so logEventFunction must not call another method that locks this
    // mutex, or the coroutine would suspend forever.
    mutex.withLock {
        logEventFunction(event)
    }
}

/**
 * Work done by [ExternalAnalyticsTracker.logEvent] while holding the mutex
 */
private val ExternalAnalyticsTracker.logEventFunction: ExternalAnalyticsTrackerLogEventFunction
    inline get() = {
        externalTrackerSdk.logEvent(it)
    }
