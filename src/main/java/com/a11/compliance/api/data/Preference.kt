package com.a11.compliance.api.data

/**
 * A preference whose value a collection or an outside change can alter.
 */
enum class Preference {
    CURRENT_APP_AGE_LIMIT_PASSED_VALUE,
    OVERALL_AGE_LIMIT_PASSED_VALUE,
    SYSTEM_CONSENT_ENABLED_VALUE,
}
