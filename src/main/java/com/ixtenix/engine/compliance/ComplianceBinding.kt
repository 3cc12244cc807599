package com.ixtenix.engine.compliance

/**
 * Consent and age gate as the engine sees them.
 */
interface ComplianceBinding {
    fun getUserAge(): Int
    fun getUserGender(): Int
    fun isAgeGateProcessCompleted(): Boolean
    fun isCompliant(complianceCheck: String, id: String): Boolean
    fun canShowCompliancePreferencesSettings(): Boolean
    fun getAdvertisingId(): String
    fun showCompliancePreferencesSettings()
    fun collectUserCompliancePreferences()
}
