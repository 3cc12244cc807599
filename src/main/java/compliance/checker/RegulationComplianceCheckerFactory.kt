/*
 * Builds a compliance checker matched to the active regulation, which is read from the persisted
 * module config, unless the stored compliance mode is PROTECTED, which forces the DEFAULT branch.
 * Each createChecker call makes a new checker. Every branch passes the same advertising ID
 * manager, persistence store, shared-preferences provider and evaluator factory, and only the
 * DEFAULT branch also gets the settings wrapper.
 */
package compliance.checker

import com.a11.compliance.api.ComplianceChecker
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.checker.regulation.AppProtectedModeChecker
import com.a11.compliance.core.checker.regulation.CcpaComplianceChecker
import com.a11.compliance.core.checker.regulation.ConsentComplianceChecker
import com.a11.compliance.core.checker.regulation.GdprComplianceChecker
import com.a11.compliance.core.checker.regulation.RateAppComplianceChecker
import com.a11.compliance.core.checker.regulation.ThirdPartyVendorChecker
import com.a11.compliance.core.checker.regulation.TrackingVendorChecker
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.model.Regulations
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.ComplianceSettingsWrapper
import app.evaluator.EvaluatorFactory

class RegulationComplianceCheckerFactory(
    private val complianceSettingsRepository: ComplianceSettingsWrapper,
    private val advertisingIdInfoManager: AdvertisingIdInfoManager,
    private val persistenceDataController: PersistenceDataStore,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val evaluatorFactory: EvaluatorFactory
) : ComplianceCheckerFactory {

    override fun createChecker(): ComplianceChecker {
        // Protected mode is checked first, so a stored GDPR regulation still yields
        // AppProtectedModeChecker when the mode is PROTECTED, and the persisted config is then not
        // read at all.
        val regulation = if (isProtectedMode()) Regulations.DEFAULT else getRegulation()

        // The when is used as an expression with no else branch, so it must cover every
        // Regulations value; adding a value without a branch here stops the code from compiling.
        return when (regulation) {
            // Each branch picks one fixed checker class, for example ROTW maps to
            // RateAppComplianceChecker and PIPL to TrackingVendorChecker.
            Regulations.ROTW -> {
                RateAppComplianceChecker(
                    advertisingIdInfoManager,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
            }

            Regulations.GDPR -> {
                GdprComplianceChecker(
                    advertisingIdInfoManager,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
            }

            Regulations.COPPA -> {
                ConsentComplianceChecker(
                    advertisingIdInfoManager,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
            }

            Regulations.PIPL -> {
                TrackingVendorChecker(
                    advertisingIdInfoManager,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
            }

            Regulations.LGPD -> {
                ThirdPartyVendorChecker(
                    advertisingIdInfoManager,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
            }

            Regulations.CCPA -> {
                CcpaComplianceChecker(
                    advertisingIdInfoManager,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
            }

            // DEFAULT is reached in protected mode, when the config has no active regulation, and
            // for an explicit DEFAULT, and it is the one checker built with
            // complianceSettingsRepository.
            Regulations.DEFAULT -> {
                AppProtectedModeChecker(
                    complianceSettingsRepository,
                    advertisingIdInfoManager,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
            }
        }
    }

    /**
     * True only when the stored mode equals PROTECTED; with the constant on the left, the
     * comparison stays false rather than failing if the provider returns null.
     */
    fun isProtectedMode(): Boolean {
        return ComplianceMode.PROTECTED == sharedPreferencesDataProvider.getComplianceMode()
    }

    /**
     * A null activeRegulation falls back to DEFAULT, so callers never receive null.
     */
    fun getRegulation(): Regulations {
        return persistenceDataController.getModuleConfig().activeRegulation ?: Regulations.DEFAULT
    }
}
