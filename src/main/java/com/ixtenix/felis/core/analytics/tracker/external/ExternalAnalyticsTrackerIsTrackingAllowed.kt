/*
 * Asks the tracker's externalTrackerSdk whether tracking is allowed, running the query inside a
 * new coroutine scope without taking the tracker's mutex.
 */
package com.ixtenix.felis.core.analytics.tracker.external

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

private typealias ExternalAnalyticsTrackerIsTrackingAllowedFunction =
            suspend CoroutineScope.() -> Boolean

/**
 * The result comes straight from the SDK on each call and is not cached, so consecutive calls may
 * return different answers.
 */
internal suspend fun ExternalAnalyticsTracker.isTrackingAllowed(): Boolean =
    coroutineScope(isTrackingAllowedFunction)

/**
 * Body run by [ExternalAnalyticsTracker.isTrackingAllowed] inside its coroutine scope
 */
private val ExternalAnalyticsTracker.isTrackingAllowedFunction: ExternalAnalyticsTrackerIsTrackingAllowedFunction
    inline get() = {
            externalTrackerSdk.isTrackingAllowed()
        }
