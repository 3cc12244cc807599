package com.a11.compliance.core.analytics

/**
 * An update of one kind of compliance data finished; param5 tells how it was updated.
 */
class UpdateCompletedEvent(
    updateTimeInMillis: Long,
    dataType: DataType,
    complianceMode: ComplianceMode,
    maxRetryTime: Long,
    dataUpdateMode: String,
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "update-completed",
    elapsedTime = updateTimeInMillis,
    param1 = dataType.tag,
    param2 = complianceMode.tag,
    param4 = maxRetryTime,
    param5 = dataUpdateMode,
)
