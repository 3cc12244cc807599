package com.a11.compliance.core.analytics

/**
 * A preference collector screen starts loading.
 */
class PrefCollectorStartedEvent(collectorId: String, complianceMode: ComplianceMode, sessionId: Long) :
    AnalyticsEvent(
        groupId = "compliance",
        eventId = "pref-collector-started",
        param1 = collectorId,
        param2 = complianceMode.tag,
        param3 = sessionId,
    )
