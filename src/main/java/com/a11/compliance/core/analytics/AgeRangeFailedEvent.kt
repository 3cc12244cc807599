package com.a11.compliance.core.analytics

/**
 * Always enabled and sent at once. param2 holds the exception message, null without one.
 */
class AgeRangeFailedEvent(elapsedTime: Long, reason: AgeRangeFailureReason, ex: java.lang.Exception?) :
    AnalyticsEvent(
        groupId = "compliance",
        eventId = "age-range-failed",
        elapsedTime = elapsedTime,
        isAlwaysEnabled = true,
        isImmediate = true,
        param2 = ex?.message,
        param5 = reason.reason,
    )
