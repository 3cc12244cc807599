/*
 * Receives consent events as an EventCallback and logs each one to analytics once the mapper has
 * converted it.
 */
package com.ixtenix.felis.core.compliance

import compliance.consent.EventCallback
import consent.info.ConsentInfo
import com.ixtenix.felis.core.analytics.AnalyticsApi

internal class ComplianceEventTracker(
    private val analytics: AnalyticsApi,
    private val mapper: ComplianceEventMapper
) : EventCallback {

    override fun track(event: ConsentInfo) {
        // Each event is mapped and logged on every call, with no filtering.
        analytics.logEvent(mapper.mapEvent(event))
    }
}
