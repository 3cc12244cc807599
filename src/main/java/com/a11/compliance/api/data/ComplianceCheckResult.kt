package com.a11.compliance.api.data

/**
 * Wrapper on result returned after checking allowance for the feature.
 * */
data class ComplianceCheckResult(
    val value: Boolean,
    val failReason: FailReason? = null
) {
    /**
     * Paired with value false per the checker's contract; it defaults to null.
     */
    enum class FailReason {
        APP_PROTECTED_MODE_ACTIVE,
        COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED,
        REMOTE_PROTECTED_MODE_ACTIVE,
        VENDOR_AGE_LIMIT_NOT_PASSED,
        APP_CONSENT_NOT_GIVEN,
        SYSTEM_CONSENT_NOT_GIVEN,
        VENDOR_CONSENT_NOT_GIVEN,
    }
}
