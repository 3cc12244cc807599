package com.a11.compliance.core.analytics

import androidx.annotation.Keep

/**
 * Enumerates the different modes with which the ComplianceModule executes
 *
 */
@Keep
enum class ComplianceMode(val tag: String?) {
    /**
     * Only PROTECTED carries a tag; UNPROTECTED has a null tag.
     */
    PROTECTED("protected"),

    /**
     * The ComplianceModule is currently not in `PROTECTED` mode.
     *
     */
    UNPROTECTED(null),
}
