/*
 * Answers compliance preference queries by combining values from a PreferenceReader, the persisted
 * compliance module config and a checker created on each call. Vendor preferences are built from
 * the stored version and locale, but they are returned only when the checker passes for the given
 * consent kind.
 */
package app.injection.compliance

import app.compliance2.ComplianceCheckerProvider
import com.a11.compliance.api.data.PreferencesProvider
import com.a11.compliance.api.data.SubjectData
import com.a11.compliance.core.checker.BaseComplianceChecker
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.evvavex.core.util.ComplianceLogger
import app.prefs.PreferenceReader

class SubjectDataProvider(
    private val internalSubjectPreferenceData: PreferenceReader,
    private val dataController: PersistenceDataController,
    private val checkerFactory: ComplianceCheckerProvider,
) : PreferencesProvider {
    override fun getInternalPreferences(): String? = internalSubjectPreferenceData.readToken()

    override fun getSourceVendorId(): String? {
        // Null when either the config or its name is missing, in which case "DEFAULT" is returned.
        val config = dataController.complianceModuleConfig().config()?.name
        return config ?: "DEFAULT"
    }

    override fun isAdultUser(): Boolean? {
        // The created checker must be a BaseComplianceChecker; any other type makes the cast throw
        // ClassCastException.
        return (checkerFactory.createChecker() as BaseComplianceChecker)
            .isCheckPassed(com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks.AGE_LIMIT_PASSED)
    }

    override fun getVendorPreferences(requester: SubjectData.ConsentState): SubjectData? {
        val checker = checkerFactory.createChecker()

        // Covers both consent kinds; a vendor request checks the vendor id that the request
        // carries.
        val result = when (requester) {
            is SubjectData.ConsentState.InternalConsent -> checker.checkInternalSubjectData()
            is SubjectData.ConsentState.VendorConsent -> checker.checkVendorSubjectData(requester.sourceVendorId)
        }
        val subjectData = SubjectData(
            internalSubjectPreferenceData.readVersion(),
            internalSubjectPreferenceData.readLocale()
        )
        // Yields null when the check fails.
        return subjectData.takeIf { result.value }.also {
            ComplianceLogger.debug("SubjectData = $this")
        }
    }
}
