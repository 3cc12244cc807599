package com.ixtenix.felis.core.analytics.tracker.external

import app.analytics2.AnalyticsEvent

/**
 * A third-party analytics SDK as the core analytics sees it: its session, consent and the events
 * it is told about.
 */
interface ExternalTracker {
    val sessionId: String?
    fun setConsentGiven(consent: Boolean)
    fun setParentalModeActive(active: Boolean)
    fun setMetadata(event: AnalyticsEvent)
}
