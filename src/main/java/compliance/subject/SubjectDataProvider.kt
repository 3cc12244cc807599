/*
 * Answers PreferenceStore queries from the user data, the persisted module config and a newly
 * created compliance checker. Birth year and gender are handed out only when the checker grants
 * consent for the requester.
 */
package compliance.subject

import app.userdata.UserData
import com.a11.compliance.api.data.PreferenceStore
import com.a11.compliance.api.data.SubjectData
import com.a11.compliance.core.checker.BaseComplianceChecker
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.Regulations
import com.app.compliance.core.util.ComplianceLogger
import compliance.checker.ComplianceCheckerFactory

class SubjectDataProvider(
    private val internalSubjectPreferenceData: UserData,
    private val dataController: PersistenceDataStore,
    private val checkerFactory: ComplianceCheckerFactory
) : PreferenceStore {

    override fun getPreferenceId(): String {
        // A missing user id becomes the empty string.
        return internalSubjectPreferenceData.getUserId().orEmpty()
    }

    override fun getRegulation(): String {
        val regulation: Regulations? = dataController.getModuleConfig().activeRegulation
        // With no active regulation, the literal "DEFAULT" is returned.
        return regulation?.name ?: "DEFAULT"
    }

    override fun isAgeLimitPassed(): Boolean? {
        // The factory must return a BaseComplianceChecker here, or the cast throws.
        val checker = checkerFactory.createChecker() as BaseComplianceChecker
        return checker.evaluateCheck(ComplianceChecks.AGE_LIMIT_PASSED)
    }

    override fun getSubjectData(requester: SubjectData.Consent): SubjectData? {
        val checker = checkerFactory.createChecker()
        // Internal requesters depend on personalization consent, while vendor requesters depend on
        // data-sharing consent for their vendor id.
        val consent = when (requester) {
            is SubjectData.Consent.InternalConsent -> checker.isPersonalizationAllowed()
            is SubjectData.Consent.VendorConsent -> {
                checker.isAdvertisingUserDataSharingAllowed(requester.vendorId)
            }
        }

        // This is built before the consent check, so age and gender are read even when null is
        // returned.
        val subjectData = SubjectData(
            birthYear = internalSubjectPreferenceData.getAge(),
            gender = internalSubjectPreferenceData.getGender()
        )

        // A false consent value withholds the data and returns null.
        val result = if (consent.value) subjectData else null
        ComplianceLogger.info("SubjectData = $this")
        return result
    }

}
