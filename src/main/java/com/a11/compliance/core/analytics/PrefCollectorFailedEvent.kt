package com.a11.compliance.core.analytics

/**
 * A preference collector screen ended without a result; param5 says why.
 */
class PrefCollectorFailedEvent(elapsedTime: Long, collectorId: String, complianceMode: ComplianceMode, sessionId: Long, reason: String) :
    AnalyticsEvent(
        groupId = "compliance",
        eventId = "pref-collector-failed",
        elapsedTime = elapsedTime,
        param1 = collectorId,
        param2 = complianceMode.tag,
        param3 = sessionId,
        param5 = reason,
    )
