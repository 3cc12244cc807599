/*
 * Lists US privacy string keys; only IAB_US_PRIVACY_STRING begins with its group's keyStart.
 */
package com.app.compliance.core.data.internal.sharedpreferences

enum class IabUsPrivacyStringKeys(val key: String){
    IAB_US_PRIVACY_STRING("IABUSPrivacy_String"),

    OLD_US_PRIVACY_STRING("USPrivacyString")
}
