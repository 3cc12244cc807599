package com.a11.compliance.core.analytics

/**
 * An update of the compliance state that started at updateDate finished after timeMillis.
 */
class StateUpdateCompletedEvent(timeMillis: Long, complianceMode: ComplianceMode, updateDate: Long, storageKey: String) :
    AnalyticsEvent(
        groupId = "compliance",
        eventId = "state-update-completed",
        elapsedTime = timeMillis,
        param2 = complianceMode.tag,
        param4 = updateDate,
        data = storageKey,
    )
