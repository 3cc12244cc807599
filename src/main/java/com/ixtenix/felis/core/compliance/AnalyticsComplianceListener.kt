/*
 * Forwards each compliance payload it receives to the analytics store, after the mapper turns it
 * into an analytics event.
 */
package com.ixtenix.felis.core.compliance

import com.ixtenix.felis.core.analytics.AnalyticsStore

import app.context.PayloadInfo

import compliance.ComplianceCallback

class AnalyticsComplianceListener(
    private val analytics: AnalyticsStore,
    private val mapper: ComplianceEventMapper
) : ComplianceCallback {
    override fun onEvent(event: PayloadInfo) {
        analytics.track(mapper.mapEvent(event))
    }
}
