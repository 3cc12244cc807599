package com.ixtenix.compliance.api.data

import androidx.annotation.Keep

/**
 * A preference whose value a collection or an outside change can alter.
 */
@Keep
enum class Preference {
    CURRENT_APP_AGE_LIMIT_PASSED_VALUE,
    OVERALL_AGE_LIMIT_PASSED_VALUE,
    SYSTEM_CONSENT_ENABLED_VALUE,
}
