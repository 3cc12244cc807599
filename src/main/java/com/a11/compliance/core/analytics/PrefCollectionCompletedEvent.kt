package com.a11.compliance.core.analytics

/**
 * A preference collection finished; data holds what it collected as JSON.
 */
class PrefCollectionCompletedEvent(elapsedTime: Long, complianceMode: ComplianceMode, baseline: Long, data: String?) :
    AnalyticsEvent(
        groupId = "compliance",
        eventId = "pref-collection-completed",
        elapsedTime = elapsedTime,
        param2 = complianceMode.tag,
        param4 = baseline,
        data = data,
    )
