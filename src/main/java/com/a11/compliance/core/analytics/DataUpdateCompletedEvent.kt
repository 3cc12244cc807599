package com.a11.compliance.core.analytics

/**
 * An update of one kind of compliance data finished; param5 tells where its data came from.
 */
class DataUpdateCompletedEvent(
    duration: Long,
    updateMode: String,
    dataType: DataType,
    complianceMode: ComplianceMode,
    timeLimit: Long,
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "update-completed",
    elapsedTime = duration,
    param1 = dataType.tag,
    param2 = complianceMode.tag,
    param4 = timeLimit,
    param5 = updateMode,
)
