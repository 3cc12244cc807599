/*
 * Reasons a preference collector completed; STANDARD carries no tag, so its tag is null.
 */
package com.a11.compliance.core.analytics

enum class PreferenceCollectorCompletedReason(val tag: String?) {
    USER_CLOSED("user-closed"),
    STANDARD(null)
}
