/*
 * Converts SDK data objects into the exposed API types. Enum values are matched one to one by
 * name. Check results keep their value and get a mapped fail reason. Subject data is rebuilt from
 * birth year and gender. Events are wrapped rather than copied, so their values are read from the
 * SDK object whenever they are accessed. The class holds no state, so ComplianceAdapter and
 * EventForwarder can each keep their own instance.
 */
package app.compliance3

import app.context2.IdentityInfo
import com.ixtenix.compliance.api.data.ComplianceCheckResult
import com.ixtenix.compliance.api.data.Preference
import com.ixtenix.compliance.api.data.SubjectData
import consent.info.ConsentInfo
import consent.info.VendorInfo

internal class ComplianceMapper {

    /**
     * The when is an expression with no else branch, so it must cover every SDK fail reason. A
     * reason added on the SDK side stops this from compiling until it gets a branch here.
     */
    fun mapFailReason(reason: com.a11.compliance.api.data.ComplianceCheckResult.FailReason): ComplianceCheckResult.FailReason {
        return when (reason) {
            com.a11.compliance.api.data.ComplianceCheckResult.FailReason.APP_PROTECTED_MODE_ACTIVE -> ComplianceCheckResult.FailReason.APP_PROTECTED_MODE_ACTIVE
            com.a11.compliance.api.data.ComplianceCheckResult.FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED -> ComplianceCheckResult.FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED
            com.a11.compliance.api.data.ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE -> ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE
            com.a11.compliance.api.data.ComplianceCheckResult.FailReason.VENDOR_AGE_LIMIT_NOT_PASSED -> ComplianceCheckResult.FailReason.VENDOR_AGE_LIMIT_NOT_PASSED
            com.a11.compliance.api.data.ComplianceCheckResult.FailReason.APP_CONSENT_NOT_GIVEN -> ComplianceCheckResult.FailReason.APP_CONSENT_NOT_GIVEN
            com.a11.compliance.api.data.ComplianceCheckResult.FailReason.SYSTEM_CONSENT_NOT_GIVEN -> ComplianceCheckResult.FailReason.SYSTEM_CONSENT_NOT_GIVEN
            com.a11.compliance.api.data.ComplianceCheckResult.FailReason.VENDOR_CONSENT_NOT_GIVEN -> ComplianceCheckResult.FailReason.VENDOR_CONSENT_NOT_GIVEN
        }
    }

    fun mapCheckResult(complianceCheckResult: com.a11.compliance.api.data.ComplianceCheckResult): ComplianceCheckResult {
        // The value is copied as is. A null fail reason stays null, and only a present reason goes
        // through mapFailReason.
        return ComplianceCheckResult(complianceCheckResult.value, complianceCheckResult.failReason?.let {
            mapFailReason(
                it
            )
        })
    }

    fun mapPreference(preference: com.a11.compliance.api.data.Preference): Preference {
        // Also an exhaustive when, so each SDK preference needs its own branch here.
        return when (preference) {
            com.a11.compliance.api.data.Preference.CURRENT_APP_AGE_LIMIT_PASSED_VALUE -> Preference.CURRENT_APP_AGE_LIMIT_PASSED_VALUE
            com.a11.compliance.api.data.Preference.OVERALL_AGE_LIMIT_PASSED_VALUE -> Preference.OVERALL_AGE_LIMIT_PASSED_VALUE
            com.a11.compliance.api.data.Preference.SYSTEM_CONSENT_ENABLED_VALUE -> Preference.SYSTEM_CONSENT_ENABLED_VALUE
        }
    }

    fun mapSubjectData(subjectData: com.a11.compliance.api.data.SubjectData): SubjectData {
        // Only birth year and gender are carried over, in that constructor order.
        return SubjectData(subjectData.birthYear, subjectData.gender)
    }

    fun mapEvent(complianceEvent: IdentityInfo): ConsentInfo {
        // Returns a live view over the event, not a copy.
        return EventWrapper(complianceEvent)
    }

    // Exposes an SDK event through the public ConsentInfo interface
    private class EventWrapper(private val event: IdentityInfo): ConsentInfo {
        /**
         * Each property is a getter that reads the wrapped event on every access, and nothing is
         * cached in the wrapper.
         */
        override val data: String
            get() = event.data
        override val groupId: String
            get() = event.groupId

        override val publisherId: String
            get() = event.region
        override val region: String
            get() = event.locale
        override val country: String
            get() = event.country
        override val consentString: String
            get() = event.timeZone
        override val timestamp: Long
            get() = event.timestamp
        override val expiry: Long?
            get() = event.installId
        override val version: Long?
            get() = event.advertisingId
        override val updateTime: Long?
            get() = event.sessionId
        override val isDebug: Boolean
            get() = event.isTrackingEnabled
        override val isConsentGiven: Boolean
            get() = event.isCoppaRestricted

    }

    fun mapVendorInfo(vendorInfo: app.context2.VendorInfo): VendorInfo {
        // The SDK object's infoMap is handed straight to the exposed VendorInfo constructor, with
        // no conversion of its entries.
        return VendorInfo(vendorInfo.infoMap)
    }
}
