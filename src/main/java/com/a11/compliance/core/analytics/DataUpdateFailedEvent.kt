package com.a11.compliance.core.analytics

/**
 * An update of one kind of compliance data failed; param5 says how.
 */
class DataUpdateFailedEvent(
    duration: Long,
    dataType: DataType,
    complianceMode: ComplianceMode,
    timeLimit: Long,
    networkFailure: NetworkFailure,
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "update-failed",
    elapsedTime = duration,
    param1 = dataType.tag,
    param2 = complianceMode.tag,
    param4 = timeLimit,
    param5 = networkFailure.reason,
)
