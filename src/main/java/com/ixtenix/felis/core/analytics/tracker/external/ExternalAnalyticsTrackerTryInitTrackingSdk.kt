/*
 * Initializes the external tracking SDK under the shared mutex, but only after the
 * initialization-allowed check passes; otherwise the call does nothing.
 */
package com.ixtenix.felis.core.analytics.tracker.external

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock
import tracking.TrackerInitialization

private typealias ExternalAnalyticsTrackerTryInitTrackingSdkFunction =
            suspend ExternalAnalyticsTracker.() -> Unit

internal suspend fun ExternalAnalyticsTracker.tryInitTrackingSdk() = coroutineScope {
    mutex.withLock {
        // The check runs inside the lock, so a concurrent logEvent or update cannot slip in
        // between the check and the initialization.
        if (isInitializationAllowed()) {
            // TrackerInitialization is notified before the SDK's own init runs, so it is told even
            // if tryInitTrackingSdk on the SDK then throws.
            TrackerInitialization.onInitializationAllowed()
            tryInitTrackingSdkFunction()
        }
    }
}

/**
 * Work done by [ExternalAnalyticsTracker.tryInitTrackingSdk] while holding the mutex
 */
private val ExternalAnalyticsTracker.tryInitTrackingSdkFunction: ExternalAnalyticsTrackerTryInitTrackingSdkFunction
    inline get() = {
        externalTrackerSdk.tryInitTrackingSdk()
    }
