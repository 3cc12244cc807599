package com.a11.compliance.core.data.internal.persistence.model

/**
 * The checks a compliance configuration can define, each with its evaluators.
 */
enum class ComplianceChecks {
    AGE_LIMIT_PASSED,
    THIRD_PARTY_USER_ACCOUNT,
    IN_APP_PURCHASES,
    RATE_APP,
    SCREEN_RECORDING,
    THIRD_PARTY_ANALYTICS,
    INTEREST_BASED_ADS,
    VENDOR_INITIALISATION,
    NON_KIDS_CONTENT,
}
