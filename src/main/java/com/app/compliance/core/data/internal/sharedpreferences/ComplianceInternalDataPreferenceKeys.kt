/*
 * Defines the preference key strings for internal compliance state, plus the group key constant
 * shared with SharedPreferenceGroup.
 */
package com.app.compliance.core.data.internal.sharedpreferences

/**
 * SharedPreferenceGroup.O7COMPLIANCE uses this as its key, so changing it also changes that
 * group's identifier.
 */
const val COMPLIANCE_INTERNAL_GROUP_KEY = "O7Compliance-GROUP_KEY"

enum class ComplianceInternalDataPreferenceKeys(val key: String){
    IS_PRIVACY_CONSENT_PASSED("O7Compliance_IsPrivacyConsentPassed"),
    WEB_BUNDLE_VERSION("O7Compliance_WebBundleVersion"),
    IS_WEB_BUNDLE_READY("O7Compliance_IsWebBundleReady"),
    IS_REMOTE_WEB_BUNDLE_AVAILABLE("O7Compliance_IsRemoteWebBundleAvailable"),
    COMPLIANCE_DATA_UPDATED_TIMESTAMP("O7Compliance_DataUpdateTimeSPKey"),
    CACHED_LIMIT_AD_TRACKING_ENABLED("O7Compliance_CachedLimitAdTrackingEnabled"),
    HAS_STATE_BEEN_COLLECTED("O7Compliance_HasStateBeenCollected"),
    LAST_KNOWN_VERSION_CODE("O7Compliance_LastKnownVersionCode"),
}
