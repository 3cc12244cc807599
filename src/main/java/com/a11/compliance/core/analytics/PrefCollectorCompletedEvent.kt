package com.a11.compliance.core.analytics

/**
 * A preference collector screen gave its result; data holds the collected preference as JSON.
 */
class PrefCollectorCompletedEvent(
    elapsedTime: Long,
    collectorId: String,
    complianceMode: ComplianceMode,
    sessionId: Long,
    reason: PreferenceCollectorCompletedReason,
    data: String?,
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "pref-collector-completed",
    elapsedTime = elapsedTime,
    param1 = collectorId,
    param2 = complianceMode.tag,
    param3 = sessionId,
    param5 = reason.tag,
    data = data,
)
