/*
 * Holds the exact preference key strings for compliance event values, one per constant, read
 * through each constant's key.
 */
package com.app.compliance.core.data.internal.sharedpreferences

enum class ComplianceEventPreferenceKeys(val key: String){
    COMPLIANCE_MODE("O7ComplianceEvent_ComplianceMode"),
    UPDATE_STATE_ID("O7ComplianceEvent_UpdateStateId"),
    COLLECTION_ID("O7ComplianceEvent_CollectionId"),
    FRESH_INSTALL("O7ComplianceEvent_FreshInstall"),
    PREFERENCE_COLLECTION_INITIATOR("O7ComplianceEvent_PreferenceCollectionInitiator"),
}
