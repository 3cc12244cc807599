/*
 * Answers compliance checks under CCPA, and adds a CCPA privacy flag only to the interest-based
 * ads and third-party analytics checks. Most checks go straight to the base checker's
 * createResultForCheck. The CCPA flag comes from an evaluator that evaluatorFactory builds on each
 * call over the shared preference data, so it reflects the stored values at call time. Vendor
 * initialisation and third-party analytics accept only a fixed set of vendor names, and any other
 * name gets a not-allowed result with no fail reason.
 */
package com.evvavex.core.checker.regulation

import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.core.checker.BaseComplianceChecker
import com.evvavex.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.evvavex.core.util.Logger2
import ads.rewarded.factory.EvaluatorFactory

/**
 * Checker to check if compliance check is allowed for the user
 * by CCPA privacy regulation
 */
class CcpaComplianceChecker constructor(
  advertisingIdInfoManager: AdvertisingIdInfoManager,
  persistenceDataController: PersistenceDataController,
  sharedPreferencesData: SharedPreferencesDataProvider,
  evaluatorFactory: EvaluatorFactory,
) : BaseComplianceChecker(
  advertisingIdInfoManager,
  persistenceDataController,
  sharedPreferencesData,
  evaluatorFactory,
) {

  override fun checkScreenRecording(): ComplianceCheckResult {
    val checkType = ComplianceChecks.SCREEN_RECORDING
    return createResultForCheck(
      checkType,
    )
  }

  override fun checkVendorInitialisation(vendorName: String): ComplianceCheckResult {
    // The first vendor goes to the interest-based ads check only when the remote configuration
    // holds the vendor-init evaluator for it. Otherwise it, like the other two listed vendors,
    // falls back to remote protected mode and then to the default allowance.
    return when (vendorName) {
      "Gadsme" -> {
        val checkType = ComplianceChecks.VENDOR_INITIALISATION
        if (hasEvaluator(checkType, Evaluators.GADSME_INIT)) {
          // The interest-based result, CCPA flag included, becomes the initialisation result.
          isInterestBasedAdvertisingAllowed(vendorName)
        } else {
          if (isRemoteProtectedMode(checkType)) {
            Logger2.info("remote protected mode active for VENDOR_INITIALISATION")
            ComplianceCheckResult(false, ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE)
          } else {
            ComplianceCheckResult(isDefaultAllowed())
          }
        }
      }
      "Firebase", "Singular" -> {
        if (isRemoteProtectedMode(ComplianceChecks.VENDOR_INITIALISATION)) {
          Logger2.info("remote protected mode active for VENDOR_INITIALISATION")
          ComplianceCheckResult(false, ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE)
        } else {
          ComplianceCheckResult(isDefaultAllowed())
        }
      }
      else -> {
        ComplianceCheckResult(false)
      }
    }
  }

  override fun isThirdPartyAnalyticsAllowed(vendorName: String): ComplianceCheckResult {
    return when (vendorName) {
      "Firebase", "Singular" -> {
        val checkType = ComplianceChecks.THIRD_PARTY_ANALYTICS
        // Passes the same true argument and CCPA flag as isInterestBasedAdvertisingAllowed.
        createResultForCheck(
          checkType,
          true,
          isCcpaAllowed = isCcpaPrivacyAllowed(),
        )
      }
      else -> {
        ComplianceCheckResult(false)
      }
    }
  }

  override fun checkNonKidsContent(vendorName: String): ComplianceCheckResult {
    val checkType = ComplianceChecks.NON_KIDS_CONTENT
    return createResultForCheck(
      checkType,
    )
  }

  override fun checkRateApp(vendorName: String): ComplianceCheckResult {
    val checkType = ComplianceChecks.RATE_APP
    return createResultForCheck(
      checkType,
    )
  }

  override fun isInterestBasedAdvertisingAllowed(vendorName: String): ComplianceCheckResult {
    val checkType = ComplianceChecks.INTEREST_BASED_ADS
    // The vendor name is not used, so every vendor gets the same result, and its CCPA input is
    // evaluated again on each call.
    return createResultForCheck(
      checkType,
      true,
      isCcpaAllowed = isCcpaPrivacyAllowed(),
    )
  }

  /**
   * CCPA privacy data
   */
  fun isCcpaPrivacyAllowed() = evaluatorFactory.provideEvaluator(Evaluators.CCPA_PRIVACY, sharedPreferencesData).evaluate()
}
