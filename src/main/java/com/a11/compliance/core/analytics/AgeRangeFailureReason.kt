package com.a11.compliance.core.analytics

/**
 * Why the age range lookup gave no answer.
 */
enum class AgeRangeFailureReason(val reason: String) {
    API_ERROR("api-error"),
    TIMEOUT("timeout"),
}
