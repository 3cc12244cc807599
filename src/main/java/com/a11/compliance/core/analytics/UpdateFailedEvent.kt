package com.a11.compliance.core.analytics

/**
 * An update of one kind of compliance data failed; param5 says how.
 */
class UpdateFailedEvent(
    dataType: DataType,
    complianceMode: ComplianceMode,
    updateTimeInMillis: Long,
    maxRetryTime: Long,
    networkFailure: NetworkFailure,
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "update-failed",
    elapsedTime = updateTimeInMillis,
    param1 = dataType.tag,
    param2 = complianceMode.tag,
    param4 = maxRetryTime,
    param5 = networkFailure.reason,
)
