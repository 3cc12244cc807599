/*
 * Converts exposed configuration types into SDK types before ComplianceAdapter passes them on. The
 * advertising-id choice and the consent origin are converted with exhaustive when expressions. The
 * config and the subject context are converted by positional constructor calls, so the argument
 * order here must match the order of those constructors' parameters.
 */
package app.compliance3

import app.context2.SubjectContext
import app.sdk.ComplianceSettings
import com.a11.compliance.api.data.SubjectData
import com.ixtenix.compliance.api.AdvertisingIdImplementation
import compliance.consent.ConsentConfig

internal class SettingsMapper {

    fun mapImplementation(implementation: AdvertisingIdImplementation): com.a11.compliance.api.AdvertisingIdImplementation {
        // Every exposed value has its own branch, so a new enum value will not compile until it is
        // mapped here.
        return when (implementation) {
            AdvertisingIdImplementation.DISABLE -> com.a11.compliance.api.AdvertisingIdImplementation.DISABLE
            AdvertisingIdImplementation.AUTO -> com.a11.compliance.api.AdvertisingIdImplementation.AUTO
            AdvertisingIdImplementation.GOOGLE -> com.a11.compliance.api.AdvertisingIdImplementation.GOOGLE
            AdvertisingIdImplementation.AMAZON -> com.a11.compliance.api.AdvertisingIdImplementation.AMAZON
            AdvertisingIdImplementation.HUAWEI -> com.a11.compliance.api.AdvertisingIdImplementation.HUAWEI
        }
    }

    fun mapRequester(requester: com.ixtenix.compliance.api.data.SubjectData.ConsentOrigin): SubjectData.ConsentState {
        // InternalOrigin becomes the InternalConsent object, and VendorOrigin carries its vendorId
        // over into a new VendorConsent.
        return when (requester) {
            is com.ixtenix.compliance.api.data.SubjectData.ConsentOrigin.InternalOrigin -> SubjectData.ConsentState.InternalConsent
            is com.ixtenix.compliance.api.data.SubjectData.ConsentOrigin.VendorOrigin -> SubjectData.ConsentState.VendorConsent(requester.vendorId)
        }
    }

    fun mapSettings(complianceSettings: ConsentConfig): ComplianceSettings {
        // A null evaluator stays null. Otherwise it is wrapped in a new EventForwarder, which is
        // how the config's callback receives SDK events.
        return ComplianceSettings(
            complianceSettings.publisherProvidedId,
            complianceSettings.countryCode,
            complianceSettings.regionCode,
            complianceSettings.appLanguage,
            mapImplementation(complianceSettings.advertisingIdImplementation),
            complianceSettings.hasConsent,
            complianceSettings.isChild,
            complianceSettings.isTest,
            complianceSettings.evaluator?.let { EventForwarder(it) }
        )
    }


    fun mapSubjectContext(subjectContext: consent.info.SubjectContext): SubjectContext {
        // Copies the five fields in order into the SDK's SubjectContext, which is a different type
        // from the parameter's.
        return SubjectContext(
            subjectContext.publisherProvidedId,
            subjectContext.homeCountry,
            subjectContext.isDebug,
            subjectContext.debugCountry,
            subjectContext.debugRegion
        )
    }

}
