/*
 * Converts internal compliance results, fail reasons, preferences, subject data and events into
 * the public API types. Enum conversions are exhaustive when expressions. Adding a constant to an
 * internal enum stops compilation until a branch is added here. The class holds no state, so
 * separate instances behave the same.
 */
package app.compliance.bridge

import events.ComplianceEvent
import vendorcheck.VendorCheckData
import app.context.PayloadInfo
import app.context.VendorInfo
import com.a11.compliance.api.data.ComplianceCheckResult.FailReason
import com.ixtenix.compliance.api.data.ComplianceCheckResult
import com.ixtenix.compliance.api.data.Preference
import com.ixtenix.compliance.api.data.SubjectData

/**
 * Maps internal compliance data to the types of the public compliance API.
 */
internal class ComplianceMapper {
    /**
     * Each internal reason maps to the public constant of the same name, one to one.
     */
    fun mapFailReason(failReason: FailReason) = when (failReason) {
        FailReason.APP_PROTECTED_MODE_ACTIVE -> ComplianceCheckResult.FailReason.APP_PROTECTED_MODE_ACTIVE
        FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED -> ComplianceCheckResult.FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED
        FailReason.REMOTE_PROTECTED_MODE_ACTIVE -> ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE
        FailReason.VENDOR_AGE_LIMIT_NOT_PASSED -> ComplianceCheckResult.FailReason.VENDOR_AGE_LIMIT_NOT_PASSED
        FailReason.APP_CONSENT_NOT_GIVEN -> ComplianceCheckResult.FailReason.APP_CONSENT_NOT_GIVEN
        FailReason.SYSTEM_CONSENT_NOT_GIVEN -> ComplianceCheckResult.FailReason.SYSTEM_CONSENT_NOT_GIVEN
        FailReason.VENDOR_CONSENT_NOT_GIVEN -> ComplianceCheckResult.FailReason.VENDOR_CONSENT_NOT_GIVEN
    }

    /**
     * The boolean value is copied as is. A null fail reason stays null, and any other reason goes
     * through mapFailReason.
     */
    fun mapCheckResult(complianceCheckResult: com.a11.compliance.api.data.ComplianceCheckResult) =
            ComplianceCheckResult(complianceCheckResult.value, complianceCheckResult.failReason?.let(::mapFailReason))

    fun mapPreference(preference: com.a11.compliance.api.data.Preference) =
        when (preference) {
            com.a11.compliance.api.data.Preference.CURRENT_APP_AGE_LIMIT_PASSED_VALUE -> Preference.CURRENT_APP_AGE_LIMIT_PASSED_VALUE
            com.a11.compliance.api.data.Preference.OVERALL_AGE_LIMIT_PASSED_VALUE -> Preference.OVERALL_AGE_LIMIT_PASSED_VALUE
            com.a11.compliance.api.data.Preference.SYSTEM_CONSENT_ENABLED_VALUE -> Preference.SYSTEM_CONSENT_ENABLED_VALUE
        }

    /**
     * Only birth year and gender are carried over.
     */
    fun mapSubjectData(subjectData: com.a11.compliance.api.data.SubjectData) =
            SubjectData(subjectData.birthYear, subjectData.gender)

    /**
     * Returns a view rather than a snapshot: each getter reads the event's property when it is
     * called.
     */
    fun mapComplianceEvent(complianceEvent: ComplianceEvent): PayloadInfo {
        return object : PayloadInfo {
            /**
             * The public enabled flag comes from isAlwaysEnabled, and visibility below comes from
             * isImmediate.
             */
            override fun isEnabled() = complianceEvent.isAlwaysEnabled

            override fun getTimestamp() = complianceEvent.timeStamp

            override fun isVisible() = complianceEvent.isImmediate

            /**
             * The five generic parameters map as param1 to label, param2 to title, param3 to start
             * time, param4 to expiry and param5 to URL.
             */
            override fun getTitle() = complianceEvent.param2

            /**
             * A null elapsed time is reported as 0 rather than null.
             */
            override fun getDuration() = complianceEvent.elapsedTime ?: 0L

            override fun getExpiry() = complianceEvent.param4

            override fun getStartTime() = complianceEvent.param3

            override fun getData() = complianceEvent.data

            override fun getGroupId() = complianceEvent.groupId

            override fun getUrl() = complianceEvent.param5

            override fun getLabel() = complianceEvent.param1

            override fun getType() = complianceEvent.eventId
        }
    }

    /**
     * Only the check data's data field is carried into VendorInfo.
     */
    fun mapVendorInfo(vendorInfo: VendorCheckData) = VendorInfo(vendorInfo.data)
}
