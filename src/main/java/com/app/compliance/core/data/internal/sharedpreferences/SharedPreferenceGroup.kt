/*
 * Pairs each preference group with a group identifier and the prefix that its member keys begin
 * with.
 */
package com.app.compliance.core.data.internal.sharedpreferences

import androidx.annotation.Keep

@Keep
enum class SharedPreferenceGroup(val key: String, val keyStart: String) {
    O7COMPLIANCE(COMPLIANCE_INTERNAL_GROUP_KEY, "O7Compliance"),
    IAB_TCF("IABTCF-GROUP_KEY", "IABTCF_"),
    IAB_US_PRIVACY_STRING("IABUSPrivacyString-GROUP_KEY", "IABUSPrivacy_String")
}
