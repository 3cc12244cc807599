/*
 * Converts public configuration, subject context and recipient types into the internal types that
 * ComplianceAdapter passes on. Enum conversions are exhaustive when expressions, so a new public
 * constant fails compilation until it is mapped here. The class holds no state.
 */
package app.compliance.bridge

import app.compliance.ComplianceConfig as ComplianceSettings
import app.context.SubjectContext
import com.a11.compliance.api.AdvertisingIdImplementation
import com.a11.compliance.api.StoreGroup
import com.a11.compliance.api.data.SubjectData
import compliance.ComplianceConfig

/**
 * Maps settings and subject data of the public compliance API to the internal types.
 */
internal class SettingsMapper {
    fun mapAdvertisingId(advertisingIdImp: com.ixtenix.compliance.api.AdvertisingIdImplementation) = when (advertisingIdImp) {
        com.ixtenix.compliance.api.AdvertisingIdImplementation.DISABLE -> AdvertisingIdImplementation.DISABLE
        com.ixtenix.compliance.api.AdvertisingIdImplementation.AUTO -> AdvertisingIdImplementation.AUTO
        com.ixtenix.compliance.api.AdvertisingIdImplementation.GOOGLE -> AdvertisingIdImplementation.GOOGLE
        com.ixtenix.compliance.api.AdvertisingIdImplementation.AMAZON -> AdvertisingIdImplementation.AMAZON
        com.ixtenix.compliance.api.AdvertisingIdImplementation.HUAWEI -> AdvertisingIdImplementation.HUAWEI
    }

    fun mapStoreGroup(storeGroup: com.ixtenix.compliance.api.StoreGroup) = when (storeGroup) {
        com.ixtenix.compliance.api.StoreGroup.UNDEFINED -> StoreGroup.UNDEFINED
        com.ixtenix.compliance.api.StoreGroup.CHINA -> StoreGroup.CHINA
        com.ixtenix.compliance.api.StoreGroup.GAMELOFT -> StoreGroup.GAMELOFT
    }

    /**
     * An internal recipient becomes the single InternalConsent object, and a vendor recipient
     * becomes a VendorConsent that keeps its vendorId.
     */
    fun mapRequester(requester: com.ixtenix.compliance.api.data.SubjectData.Recipient) = when(requester) {
        is com.ixtenix.compliance.api.data.SubjectData.Recipient.InternalRecipient -> SubjectData.Consent.InternalConsent
        is com.ixtenix.compliance.api.data.SubjectData.Recipient.VendorRecipient ->
            SubjectData.Consent.VendorConsent(requester.vendorId)
    }

    /**
     * Arguments are positional, so their order must match the internal ComplianceConfig
     * constructor. A null settings callback stays null. Otherwise it is wrapped in a
     * CallbackBridge, which maps each event before forwarding it.
     */
    fun mapSettings(complianceSettings: ComplianceConfig) = ComplianceSettings(
        complianceSettings.publisherProvidedId,
        complianceSettings.userId,
        complianceSettings.countryCode,
        complianceSettings.appLanguage,
        complianceSettings.advertisingIdImplementation.let(::mapAdvertisingId),
        complianceSettings.underage,
        complianceSettings.storeGroup.let(::mapStoreGroup),
        complianceSettings.ageGated,
        complianceSettings.settings?.let(::CallbackBridge)
    )

    /**
     * Copies the five context fields positionally into the internal type, with no conversion of
     * values.
     */
    fun mapSubjectContext(subjectContext: SubjectContext) =
            subject.SubjectContext(
                    subjectContext.publisherProvidedId,
                    subjectContext.homeCountry,
                    subjectContext.debug,
                    subjectContext.debugCountry,
                    subjectContext.debugRegion
            )
}
