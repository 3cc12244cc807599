/*
 * Wraps a ComplianceConfig and reads its values on each access, so later changes to the config
 * show through. Store flags compare storeGroup with CHINA or GAMELOFT. The device id and
 * environment are the only state held here, and each changes only through its own setter.
 */
package com.a11.compliance.core

import com.a11.compliance.api.AdvertisingIdImplementation
import com.a11.compliance.api.StoreGroup
import app.compliance.ComplianceConfig

class ComplianceSettingsWrapper(
    private val settings: ComplianceConfig
) {

    val advertisingId: AdvertisingIdImplementation
        get() = settings.advertisingIdImplementation

    val storeName: String
        get() = settings.appLanguage

    val region: String?
        get() = settings.region

    val isChinaStore: Boolean
        get() = settings.storeGroup == StoreGroup.CHINA

    val isConsentRequired: Boolean
        get() = settings.ageRestricted

    val isGameloftStore: Boolean
        get() = settings.storeGroup == StoreGroup.GAMELOFT

    /**
     * A blank publisher id from config counts as unset, so deviceId reports its fallback until a
     * value is assigned.
     */
    private var storedDeviceId: String? = settings.publisherProvidedId.takeIf { it.isNotEmpty() }

    // Empty until a device id has been set or configured
    var deviceId: String
        get() = storedDeviceId ?: ""
        set(value) {
            storedDeviceId = value
        }

    /**
     * China and Gameloft stores run their own consent flow before the compliance module's.
     */
    fun isAlternativeStore(): Boolean = isChinaStore || isGameloftStore

    /**
     * Null until updateEnvironment is called; other classes can read it but not assign it.
     */
    var environment: String? = null
        private set

    fun updateEnvironment(environment: String) {
        this.environment = environment
    }
}
