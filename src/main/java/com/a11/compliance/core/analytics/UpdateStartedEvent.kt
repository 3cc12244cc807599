package com.a11.compliance.core.analytics

/**
 * An update of one kind of compliance data starts.
 */
class UpdateStartedEvent(dataType: DataType, complianceMode: ComplianceMode, maxRetryTime: Long) :
    AnalyticsEvent(
        groupId = "compliance",
        eventId = "update-started",
        param1 = dataType.tag,
        param2 = complianceMode.tag,
        param4 = maxRetryTime,
    )
