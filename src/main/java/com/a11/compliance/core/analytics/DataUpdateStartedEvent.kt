package com.a11.compliance.core.analytics

/**
 * An update of one kind of compliance data starts; param4 is the time limit it runs under.
 */
class DataUpdateStartedEvent(dataType: DataType, complianceMode: ComplianceMode, timeLimit: Long) :
    AnalyticsEvent(
        groupId = "compliance",
        eventId = "update-started",
        param1 = dataType.tag,
        param2 = complianceMode.tag,
        param4 = timeLimit,
    )
