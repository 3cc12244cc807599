/*
 * Decides, check by check, whether a feature or vendor may run. It either passes a
 * ComplianceChecks key and flags to the inherited createResultForCheck or builds a
 * ComplianceCheckResult directly. Vendor-keyed checks match exact vendor id strings: only Firebase
 * and Singular, plus Gadsme for initialisation, are handled, and every other id gets a
 * non-compliant result. The class is open; ExemptVendorChecker and RateAppExemptChecker extend it,
 * override a few checks and inherit the rest from here.
 */
package com.evvavex.core.checker.regulation

import ads.rewarded.factory.EvaluatorFactory
import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.core.checker.BaseComplianceChecker
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.evvavex.core.data.advertisingid.AdvertisingIdInfoManager
import com.evvavex.core.util.Logger2

@Suppress("DuplicatedCode")
open class DefaultRegulationChecker(
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    persistenceDataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    factory: EvaluatorFactory
) : BaseComplianceChecker(advertisingIdInfoManager, persistenceDataController, sharedPreferencesData, factory) {
    /**
     * Returns true when shared preferences do not report an opt-out. The analytics and
     * interest-based-ads checks below pass this value as iabAllowed.
     */
    fun isNonPersonalized(): Boolean {
        return !sharedPreferencesData.isOptedOut()
    }

    override fun checkThirdPartyAnalytics(vendorId: String?): ComplianceCheckResult {
        // The match is exact and case-sensitive, so a null, unknown or differently cased id such
        // as "firebase" returns ComplianceCheckResult(false) without consulting stored checks.
        return when (vendorId) {
            "Firebase", "Singular" -> {
                createResultForCheck(
                    complianceCheck = ComplianceChecks.THIRD_PARTY_ANALYTICS,
                    requiresConsent = true,
                    iabAllowed = isNonPersonalized()
                )
            }
            else -> ComplianceCheckResult(false)
        }
    }

    /**
     * Relies only on the defaults of createResultForCheck. ExemptVendorChecker and
     * RateAppExemptChecker override this to pass unconditionally.
     */
    override fun checkScreenRecording(): ComplianceCheckResult {
        return createResultForCheck(
            complianceCheck = ComplianceChecks.SCREEN_RECORDING,
        )
    }

    /**
     * vendorId is ignored, so every vendor gets the same rate-app answer.
     */
    override fun checkRateApp(vendorId: String?): ComplianceCheckResult {
        return createResultForCheck(
            complianceCheck = ComplianceChecks.RATE_APP,
        )
    }

    override fun checkInterestBasedAds(vendorId: String?): ComplianceCheckResult {
        return createResultForCheck(
            complianceCheck = ComplianceChecks.INTEREST_BASED_ADS,
            requiresConsent = true,
            iabAllowed = isNonPersonalized()
        )
    }

    /**
     * For Firebase and Singular, an active remote protected mode for VENDOR_INITIALISATION wins
     * and returns REMOTE_PROTECTED_MODE_ACTIVE; otherwise the result is isVendorAllowed().
     */
    override fun checkVendorInitialisation(vendorId: String): ComplianceCheckResult {
        return when (vendorId) {
            "Firebase", "Singular" -> {
                if (isRemoteProtectedModeActive(ComplianceChecks.VENDOR_INITIALISATION)) {
                    Logger2.info("remote protected mode active for VENDOR_INITIALISATION")
                    ComplianceCheckResult(
                        isCompliant = false,
                        failReason = ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE
                    )
                } else {
                    ComplianceCheckResult(isVendorAllowed())
                }
            }
            "Gadsme" -> {
                when {
                    // Once the GADSME_INIT evaluator is initialised for VENDOR_INITIALISATION,
                    // Gadsme initialisation is decided by the interest-based-ads check with
                    // consent and opt-out state. Before that, Gadsme follows the same
                    // remote-protected-mode path as Firebase and Singular.
                    isEvaluatorInitialised(ComplianceChecks.VENDOR_INITIALISATION, Evaluators.GADSME_INIT) -> {
                        checkInterestBasedAds(vendorId)
                    }
                    else -> {
                        if (isRemoteProtectedModeActive(ComplianceChecks.VENDOR_INITIALISATION)) {
                            Logger2.info("remote protected mode active for VENDOR_INITIALISATION")
                            ComplianceCheckResult(
                                isCompliant = false,
                                failReason = ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE
                            )
                        } else {
                            ComplianceCheckResult(isVendorAllowed())
                        }
                    }
                }
            }
            else -> ComplianceCheckResult(false)
        }
    }

    /**
     * vendorId is ignored; only the NON_KIDS_CONTENT key and default flags are used.
     */
    override fun checkNonKidsContent(vendorId: String?): ComplianceCheckResult {
        return createResultForCheck(
            complianceCheck = ComplianceChecks.NON_KIDS_CONTENT,
        )
    }
}
