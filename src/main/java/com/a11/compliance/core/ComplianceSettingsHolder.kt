/*
 * Wraps a ComplianceSettings, passing most values straight through while keeping its own consent
 * id, seeded from the settings only when non-empty and replaceable later.
 */
package com.a11.compliance.core

import com.a11.compliance.api.AdvertisingIdImplementation
import consent.ComplianceSettings

class ComplianceSettingsHolder(val settings: ComplianceSettings)  {

    private var consentId: String? = null

    /**
     * An empty settings id leaves consentId null until setConsentId is called.
     */
    init {
        if (settings.consentId.count() > 0) {
            consentId = settings.consentId
        }
    }

    public fun getAdvertisingIdImplementation(): AdvertisingIdImplementation {
        return settings.advertisingIdImplementation
    }

    public fun getConsentString(): String {
        return settings.consentString
    }

    public fun getVendorString(): String {
        return settings.vendorString
    }

    public fun getConsentIdOrEmpty(): String {
        return this.consentId ?: ""
    }

    public fun isAdTrackingLimited(): Boolean {
        return settings.isAdTrackingLimited
    }

    public fun isConsentGiven(): Boolean {
        return settings.isConsentGiven
    }

    /**
     * Accepts any string, including an empty one, with no check like the one in init.
     */
    public fun setConsentId(id: String) {
        this.consentId = id
    }

}
