/*
 * Chooses and builds the compliance checker that matches the regulation stored in the persisted
 * compliance config. createChecker reads the compliance mode and the regulation afresh on each
 * call and returns a new checker each time. Every checker gets the same advertising-ID,
 * persistence, preferences and evaluator dependencies. Protected mode overrides the stored
 * regulation, and a missing regulation also falls back to DEFAULT, so both cases end in
 * ProtectedModeChecker.
 */
package app.compliance2

import com.a11.compliance.api.ComplianceChecker
import com.evvavex.core.ComplianceSettings
import com.a11.compliance.core.analytics.ComplianceMode.PROTECTED
import com.evvavex.core.checker.regulation.CcpaComplianceChecker
import com.evvavex.core.checker.regulation.DefaultRegulationChecker
import com.evvavex.core.checker.regulation.ExemptVendorChecker
import com.evvavex.core.checker.regulation.GdprComplianceChecker
import com.evvavex.core.checker.regulation.ProtectedModeChecker
import com.evvavex.core.checker.regulation.RateAppExemptChecker
import com.evvavex.core.checker.regulation.StrictRegulationChecker
import com.evvavex.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.a11.compliance.core.data.internal.persistence.model.Regulations
import com.a11.compliance.core.data.internal.persistence.model.Regulations.CCPA
import com.a11.compliance.core.data.internal.persistence.model.Regulations.COPPA
import com.a11.compliance.core.data.internal.persistence.model.Regulations.DEFAULT
import com.a11.compliance.core.data.internal.persistence.model.Regulations.GDPR
import com.a11.compliance.core.data.internal.persistence.model.Regulations.LGPD
import com.a11.compliance.core.data.internal.persistence.model.Regulations.PIPL
import com.a11.compliance.core.data.internal.persistence.model.Regulations.ROTW
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import ads.rewarded.factory.EvaluatorFactory

class ComplianceCheckerFactory(
    private val complianceSettingsRepository: ComplianceSettings,
    private val advertisingIdInfoManager: AdvertisingIdInfoManager,
    private val persistenceDataController: PersistenceDataController,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val evaluatorFactory: EvaluatorFactory,
) : ComplianceCheckerProvider {

    /**
     * Example: mode PROTECTED with stored GDPR gives DEFAULT and a ProtectedModeChecker. A mode
     * other than protected with stored GDPR gives a GdprComplianceChecker.
     */
    override fun createChecker(): ComplianceChecker =
        with(if (isProtected()) DEFAULT else regulations) {
            // The when has no else branch, so it must name every Regulations value; a new value
            // needs its own branch here before this compiles.
            when (this) {
                PIPL -> ExemptVendorChecker(
                    advertisingIdInfoManager,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
                GDPR -> GdprComplianceChecker(
                    advertisingIdInfoManager,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
                LGPD -> StrictRegulationChecker(
                    advertisingIdInfoManager,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
                // COPPA gets DefaultRegulationChecker, not the ProtectedModeChecker used for
                // DEFAULT.
                COPPA -> DefaultRegulationChecker(
                    advertisingIdInfoManager,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
                CCPA -> CcpaComplianceChecker(
                    advertisingIdInfoManager,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
                ROTW -> RateAppExemptChecker(
                    advertisingIdInfoManager,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
                // DEFAULT is the only branch that also receives the compliance settings
                // repository.
                DEFAULT -> ProtectedModeChecker(
                    complianceSettingsRepository,
                    advertisingIdInfoManager,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
            }
        }

    /**
     * Computed on every access rather than stored, so a change in the persisted config shows up in
     * the next createChecker call. A null regulations value reads as DEFAULT.
     */
    private val regulations: Regulations
        get() =
            persistenceDataController.complianceModuleConfig.regulations ?: DEFAULT

    /**
     * Checked before the regulation, so PROTECTED wins even when a regulation is stored.
     */
    private fun isProtected() =
        sharedPreferencesDataProvider.complianceMode == PROTECTED
}
