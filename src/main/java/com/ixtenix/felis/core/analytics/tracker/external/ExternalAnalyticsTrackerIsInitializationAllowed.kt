/*
 * Asks the tracker's externalTrackerSdk whether initialization is allowed, running the query in a
 * new coroutine scope; tryInitTrackingSdk calls this while it already holds the mutex.
 */
package com.ixtenix.felis.core.analytics.tracker.external

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

private typealias ExternalAnalyticsTrackerIsInitializationAllowedFunction =
            suspend CoroutineScope.() -> Boolean

/**
 * This does not take the mutex, so it can be called from inside tryInitTrackingSdk's locked block
 * without deadlocking on the non-reentrant Mutex.
 */
internal suspend fun ExternalAnalyticsTracker.isInitializationAllowed(): Boolean =
    coroutineScope(isInitializationAllowedFunction)

/**
 * Body run by [ExternalAnalyticsTracker.isInitializationAllowed] inside its coroutine scope
 */
private val ExternalAnalyticsTracker.isInitializationAllowedFunction: ExternalAnalyticsTrackerIsInitializationAllowedFunction
    inline get() = {
            externalTrackerSdk.isInitializationAllowed()
        }
