/*
 * Asks the external tracking SDK to update itself while holding the tracker's mutex, serialized
 * with event logging and initialization.
 */
package com.ixtenix.felis.core.analytics.tracker.external

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock

private typealias ExternalAnalyticsTrackerTryUpdateTrackingSdkFunction =
            suspend ExternalAnalyticsTracker.() -> Unit

internal suspend fun ExternalAnalyticsTracker.tryUpdateTrackingSdk() = coroutineScope {
    // Unlike tryInitTrackingSdk, no allowed check is made here, so the SDK receives the update
    // request whenever this is called.
    mutex.withLock {
        tryUpdateTrackingSdkFunction()
    }
}

/**
 * Work done by [ExternalAnalyticsTracker.tryUpdateTrackingSdk] while holding the mutex
 */
private val ExternalAnalyticsTracker.tryUpdateTrackingSdkFunction: ExternalAnalyticsTrackerTryUpdateTrackingSdkFunction
    inline get() = {
        externalTrackerSdk.tryUpdateTrackingSdk()
    }
