/*
 * Asks the tracker's externalTrackerSdk whether the AAID may be collected, running the call inside
 * a new coroutine scope built from a private lambda-returning extension property.
 */
package com.ixtenix.felis.core.analytics.tracker.external

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

private typealias ExternalAnalyticsTrackerCanCollectAAIDFunction = suspend CoroutineScope.() -> Boolean

/**
 * coroutineScope suspends until the body finishes and returns its Boolean, and any exception from
 * the SDK call propagates to the caller.
 */
internal suspend fun ExternalAnalyticsTracker.canCollectAAID(): Boolean =
    coroutineScope(canCollectAAIDFunction)

/**
 * Body run by [ExternalAnalyticsTracker.canCollectAAID] inside its coroutine scope
 */
private val ExternalAnalyticsTracker.canCollectAAIDFunction: ExternalAnalyticsTrackerCanCollectAAIDFunction
    inline get() = {
        externalTrackerSdk.canCollectAAID()
    }
