package com.a11.compliance.core.analytics

/**
 * A preference collection ended without a result; param5 says why.
 */
class PrefCollectionFailedEvent(elapsedTime: Long, complianceMode: ComplianceMode, baseline: Long, reason: String) :
    AnalyticsEvent(
        groupId = "compliance",
        eventId = "pref-collection-failed",
        elapsedTime = elapsedTime,
        param2 = complianceMode.tag,
        param4 = baseline,
        param5 = reason,
    )
