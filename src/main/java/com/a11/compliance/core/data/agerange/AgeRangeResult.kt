package com.a11.compliance.core.data.agerange

/**
 * True when the retrieved upper age bound reaches the configured age limit.
 */
data class AgeRangeResult(
    // null if the result are unknown (feature is disabled or not applied)
    val passed: Boolean?,
)
