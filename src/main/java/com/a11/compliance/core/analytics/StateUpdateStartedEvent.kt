package com.a11.compliance.core.analytics

/**
 * An update of the compliance state starts at updateDate.
 */
class StateUpdateStartedEvent(complianceMode: ComplianceMode, updateDate: Long, storageKey: String) :
    AnalyticsEvent(
        groupId = "compliance",
        eventId = "state-update-started",
        param2 = complianceMode.tag,
        param4 = updateDate,
        data = storageKey,
    )
