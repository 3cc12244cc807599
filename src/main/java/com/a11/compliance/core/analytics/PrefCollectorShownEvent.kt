package com.a11.compliance.core.analytics

/**
 * A preference collector screen is shown, elapsedTime after it started loading.
 */
class PrefCollectorShownEvent(elapsedTime: Long, collectorId: String, complianceMode: ComplianceMode, sessionId: Long) :
    AnalyticsEvent(
        groupId = "compliance",
        eventId = "pref-collector-shown",
        elapsedTime = elapsedTime,
        param1 = collectorId,
        param2 = complianceMode.tag,
        param3 = sessionId,
    )
