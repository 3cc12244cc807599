/*
 * Answers each CCPA permission question by mapping it to a ComplianceChecks entry and building the
 * answer with helpers inherited from BaseComplianceChecker. Third-party analytics and
 * interest-based ads also pass the CCPA privacy evaluator's result as the regulation result, and
 * isCcpaApplicable asks the factory for a new evaluator on every call. Child-data answers depend
 * on the vendor. Gadsme can defer to the interest-based-ads answer, Firebase and Singular go
 * through a remote-protected or age-verification branch, and every other vendor is refused.
 */
package com.a11.compliance.core.checker.regulation

import app.evaluator.EvaluatorFactory
import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.core.checker.BaseComplianceChecker
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.app.compliance.core.util.ComplianceLogger

/**
 * Compliance checker for CCPA (California Consumer Privacy Act).
 */
internal class CcpaComplianceChecker(
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    persistenceDataController: PersistenceDataStore,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory
) : BaseComplianceChecker(
    advertisingIdInfoManager, persistenceDataController, sharedPreferencesData, evaluatorFactory
) {

    // region CCPA specific ComplianceChecker implementation

    /**
     * Result of the CCPA privacy evaluator for the stored shared preferences.
     */
    fun isCcpaApplicable() =
        complianceEvaluatorFactory
            .provideEvaluator(Evaluators.CCPA_PRIVACY, sharedPreferencesData)
            .evaluate()

    /**
     * Only Firebase and Singular can be allowed here; any other id, including null, gets false
     * without any check configuration being read.
     */
    override fun isThirdPartyAnalyticsAllowed(vendorId: String?) =
        if (vendorId == "Firebase" || vendorId == "Singular") {
            createResultForCheck(ComplianceChecks.THIRD_PARTY_ANALYTICS, true, regulationResult = isCcpaApplicable())
        } else {
            ComplianceCheckResult(false)
        }

    /**
     * The global status uses the SCREEN_RECORDING check's configuration.
     */
    override fun getGlobalStatus(): ComplianceCheckResult =
        createResultForCheck(ComplianceChecks.SCREEN_RECORDING)

    override fun isAppRatingAllowed(vendorId: String?): ComplianceCheckResult =
        createResultForCheck(ComplianceChecks.RATE_APP)

    /**
     * vendorId is not used, so every vendor gets the same answer. This result also feeds Gadsme's
     * child-data path below.
     */
    override fun isInterestBasedAdvertisingAllowed(vendorId: String?): ComplianceCheckResult =
        createResultForCheck(ComplianceChecks.INTEREST_BASED_ADS, true, regulationResult = isCcpaApplicable())

    override fun isChildDataAllowed(vendorId: String): ComplianceCheckResult =
        when (vendorId) {
            "Gadsme" -> {
                // When VENDOR_INITIALISATION has a GADSME_INIT evaluator, Gadsme reuses the
                // interest-based-ads answer, so it also carries the CCPA evaluator result.
                if (hasEvaluator(ComplianceChecks.VENDOR_INITIALISATION, Evaluators.GADSME_INIT)) {
                    isInterestBasedAdvertisingAllowed(vendorId)
                } else if (isRemoteProtected(ComplianceChecks.VENDOR_INITIALISATION)) {
                    // Reached only without a GADSME_INIT evaluator, so that evaluator outranks
                    // remote protected mode.
                    ComplianceLogger.info("remote protected mode active for VENDOR_INITIALISATION")
                    ComplianceCheckResult(
                        false,
                        ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE
                    )
                } else {
                    // With neither an evaluator nor remote protection, age verification alone
                    // decides.
                    ComplianceCheckResult(isAgeVerified())
                }
            }

            "Firebase",
            "Singular",
                -> {
                // Firebase and Singular skip the evaluator lookup: remote protection is checked
                // first, then age verification.
                if (isRemoteProtected(ComplianceChecks.VENDOR_INITIALISATION)) {
                    ComplianceLogger.info("remote protected mode active for VENDOR_INITIALISATION")
                    ComplianceCheckResult(
                        false,
                        ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE
                    )
                } else {
                    ComplianceCheckResult(isAgeVerified())
                }
            }

            else -> {
                // Vendors not listed above never get child data.
                ComplianceCheckResult(false)
            }
        }

    /**
     * vendorId is ignored; only the NON_KIDS_CONTENT check decides.
     */
    override fun isContentAllowed(vendorId: String?): ComplianceCheckResult =
        createResultForCheck(ComplianceChecks.NON_KIDS_CONTENT)

    // endregion
}
