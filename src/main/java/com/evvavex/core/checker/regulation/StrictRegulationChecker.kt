/*
 * Stricter regulation checks built on RegulationComplianceChecker. Analytics and
 * interest-based-ads decisions combine consent with a non-IAB-vendor permission instead of the
 * opt-out flag. Firebase and Singular analytics pass only if no third-party vendor stored for them
 * under THIRD_PARTY_ANALYTICS fails its own check, and jwsdk ads require each listed vendor to
 * pass. Screen recording always passes, rate app skips the package requirement, and vendor
 * initialisation repeats the default checker's Firebase, Singular and Gadsme switch.
 */
package com.evvavex.core.checker.regulation

import ads.rewarded.factory.EvaluatorFactory
import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.evvavex.core.data.advertisingid.AdvertisingIdInfoManager
import com.evvavex.core.util.Logger2

@Suppress("DuplicatedCode")
class StrictRegulationChecker(
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    persistenceDataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    factory: EvaluatorFactory
) : RegulationComplianceChecker(
    advertisingIdInfoManager, persistenceDataController,
    sharedPreferencesData, factory
) {

    /**
     * Checking if thirdPartyVendors of the provided vendorId are permitted to work.
     * Vendors other than Firebase and Singular are allowed.
     *
     * @param vendorId
     * @return true if all third party vendors of the vendor are allowed, false otherwise
     */
    private fun isThirdPartyVendorAllowed(vendorId: String?): Boolean {
        // A null vendorId takes the else branch and also counts as allowed.
        return when (vendorId) {
            "Firebase",
            "Singular" -> {
                // firstOrNull returns the first third-party vendor whose own check fails, or null
                // when the stored check is absent, the vendor has no entry, or every entry passes.
                // A missing configuration therefore counts as allowed. For example, with [A, B]
                // where only B fails, the result is B and the method returns false.
                val thirdPartyVendors =
                    findComplianceCheck(ComplianceChecks.THIRD_PARTY_ANALYTICS)
                        ?.let { complianceCheck ->
                            complianceCheck.vendorThirdPartyVendors?.get(vendorId)?.let {
                                // Each candidate is judged with its own isNonIabVendorAllowed
                                // value, and the search stops at the first failure.
                                it.firstOrNull { tpv ->
                                    !createResultForCheck(
                                        complianceCheck = ComplianceChecks.THIRD_PARTY_ANALYTICS,
                                        requiresConsent = true,
                                        nonIabVendorAllowed = isNonIabVendorAllowed(tpv)
                                    ).value
                                }
                            }
                        }

                // Method returns true if ALL third party vendors allowed,
                // method returns false if AT LEAST ONE third party vendor is not allowed
                (thirdPartyVendors == null).also {
                    // Logs the final boolean for each Firebase or Singular request.
                    Logger2.info("areVendorsThirdPartyVendorsAllowed - is vendor[${vendorId}] allowed = ${it}")
                }
            }
            else -> {
                true
            }
        }
    }

    /**
     * nonIabVendorAllowed comes from the third-party scan above, so Firebase is refused when any
     * of its listed vendors fails that check.
     */
    override fun checkThirdPartyAnalytics(vendorId: String?): ComplianceCheckResult {
        return when (vendorId) {
            "Firebase", "Singular" -> {
                createResultForCheck(
                    complianceCheck = ComplianceChecks.THIRD_PARTY_ANALYTICS,
                    requiresConsent = true,
                    nonIabVendorAllowed = isThirdPartyVendorAllowed(vendorId)
                )
            }
            else -> ComplianceCheckResult(false)
        }
    }

    /**
     * Compliant without consulting stored checks.
     */
    override fun checkScreenRecording(): ComplianceCheckResult {
        return ComplianceCheckResult(true)
    }

    /**
     * vendorId is ignored; requiresPackageEnabled = false drops the package requirement for rate
     * app.
     */
    override fun checkRateApp(vendorId: String?): ComplianceCheckResult {
        return createResultForCheck(
            complianceCheck = ComplianceChecks.RATE_APP,
            requiresPackageEnabled = false
        )
    }

    override fun checkInterestBasedAds(vendorId: String?): ComplianceCheckResult {
        // jwsdk has no direct check of its own. A missing INTEREST_BASED_ADS check or a missing
        // entry returns false, unlike isThirdPartyVendorAllowed, where a missing list counts as
        // allowed.
        return when (vendorId) {
            "jwsdk" -> {
                // all vendors listed for this vendor have to pass the check
                val vendors = findComplianceCheck(ComplianceChecks.INTEREST_BASED_ADS)
                    ?.vendorThirdPartyVendors?.get(vendorId)
                if (vendors == null) {
                    ComplianceCheckResult(false)
                } else {
                    // Each listed id is passed back through this method; all stops at the first
                    // failing vendor and returns true for an empty list.
                    ComplianceCheckResult(vendors.all { tpv -> checkInterestBasedAds(tpv).value })
                }
            }
            else -> {
                // Any id other than jwsdk, null included, is judged with consent plus its own
                // non-IAB permission.
                createResultForCheck(
                    complianceCheck = ComplianceChecks.INTEREST_BASED_ADS,
                    requiresConsent = true,
                    nonIabVendorAllowed = isNonIabVendorAllowed(vendorId)
                )
            }
        }
    }

    /**
     * Same branching as DefaultRegulationChecker, but the Gadsme path calls this class's
     * checkInterestBasedAds, so it depends on consent and non-IAB permission rather than the
     * opt-out flag.
     */
    override fun checkVendorInitialisation(vendorId: String): ComplianceCheckResult {
        return when (vendorId) {
            "Firebase", "Singular" -> {
                if (isRemoteProtectedModeActive(ComplianceChecks.VENDOR_INITIALISATION)) {
                    Logger2.info("remote protected mode active for VENDOR_INITIALISATION")
                    ComplianceCheckResult(isCompliant = false, failReason = ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE)
                } else {
                    ComplianceCheckResult(isVendorAllowed())
                }
            }
            "Gadsme" -> {
                when {
                    isEvaluatorInitialised(ComplianceChecks.VENDOR_INITIALISATION, Evaluators.GADSME_INIT) -> {
                        checkInterestBasedAds(vendorId)
                    }
                    else -> {
                        if (isRemoteProtectedModeActive(ComplianceChecks.VENDOR_INITIALISATION)) {
                            Logger2.info("remote protected mode active for VENDOR_INITIALISATION")
                            ComplianceCheckResult(isCompliant = false, failReason = ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE)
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
     * vendorId is ignored; only the NON_KIDS_CONTENT key with default flags decides.
     */
    override fun checkNonKidsContent(vendorId: String?): ComplianceCheckResult {
        return createResultForCheck(
            complianceCheck = ComplianceChecks.NON_KIDS_CONTENT,
        )
    }
}
