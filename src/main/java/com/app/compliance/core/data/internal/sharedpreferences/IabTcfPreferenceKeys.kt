/*
 * Names the IAB TCF consent keys; every string starts with IABTCF_, the keyStart of
 * SharedPreferenceGroup.IAB_TCF.
 */
package com.app.compliance.core.data.internal.sharedpreferences

enum class IabTcfPreferenceKeys(val key: String){
    TCF_CONSENT_STRING("IABTCF_TCString"),
    TCF_VENDOR_CONSENTS("IABTCF_VendorConsents"),
    TCF_VENDOR_LEGITIMATE_INTERESTS("IABTCF_VendorLegitimateInterests"),
    TCF_PURPOSE_CONSENTS("IABTCF_PurposeConsents"),
    TCF_PURPOSE_LEGITIMATE_INTERESTS("IABTCF_PurposeLegitimateInterests"),
    TCF_GDPR_APPLIES("IABTCF_gdprApplies"),
}
