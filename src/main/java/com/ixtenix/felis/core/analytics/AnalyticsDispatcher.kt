/*
 * Extends the analytics API with a dispatch call that takes an optional ad manager and external
 * trackers, and exposes shared constant intervals.
 */
package com.ixtenix.felis.core.analytics

import ads.core.AdManager
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker

interface AnalyticsDispatcher : AnalyticsApi {

    fun dispatch(adManager: AdManager?, externalTrackers: List<ExternalAnalyticsTracker>)

    companion object {
        val sessionIntervals = listOf(5, 10, 15, 25)
    }
}
