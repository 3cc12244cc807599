/*
 * Decides GDPR compliance per vendor from remote compliance-check configuration, IAB TCF consent
 * values in shared preferences and the persisted global vendor list. checkVendorAllowed takes the
 * IAB path when a TCF consent string exists and the check maps the vendor name to a numeric IAB
 * id. Otherwise it uses the non-IAB vendor list, and in both cases it also requires every
 * configured third-party vendor of that vendor to pass. The IAB interest-based path reads the
 * vendor's declared purposes, tags each one with consent or legitimate interest, and tests the
 * matching purpose and vendor bit strings through the TCF vendor-consent evaluator.
 */
package com.evvavex.core.checker.regulation

import app.context2.VendorInfo
import ads.rewarded.factory.EvaluatorContext
import ads.rewarded.factory.EvaluatorFactory
import com.a11.compliance.api.data.ComplianceCheckResult
import com.evvavex.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.evvavex.core.util.Logger2

/**
 * Checker to check if compliance check is allowed for the user
 * by GDPR privacy regulation
 */
class GdprComplianceChecker(
  advertisingIdInfoManager: AdvertisingIdInfoManager,
  persistenceDataController: PersistenceDataController,
  sharedPreferencesData: SharedPreferencesDataProvider,
  factory: EvaluatorFactory,
) : RegulationComplianceChecker(
  advertisingIdInfoManager,
  persistenceDataController,
  sharedPreferencesData,
  factory,
) {

  /**
   * NOT_REQUIRED means the vendor declares no legal basis for the purpose, and callers here treat
   * only ALLOWED as passing.
   */
  enum class TcfEvaluationResult {
    ALLOWED,
    NOT_ALLOWED,
    NOT_REQUIRED,
  }

  /**
   * These are the TCF purposes this checker keeps. Their ids are one-based and are shifted down by
   * one before they index the purpose consent strings.
   */
  enum class Purposes(val id: Int) {
    STORE_AND_ACCESS_INFORMATION_ON_DEVICE(1),
    CREATE_PERSONALISED_ADS_PROFILE(3),
    SELECT_PERSONALISED_ADS(4),
    MEASURE_AD_PERFORMANCE(7),
    APPLY_MARKET_RESEARCH_TO_GENERATE_AUDIENCE_INSIGHTS(9),
    UNKNOWN(-1) // fallback for ids not in this enum
    ;

    companion object {
      /**
       * Scans the enum in order, so an id outside the listed ones, such as 2, maps to UNKNOWN,
       * which addPurposes discards.
       */
      fun fromId(id: Int): Purposes =
        Purposes.values().firstOrNull { it.id == id } ?: UNKNOWN
    }
  }

  enum class LegalBasis {
    LEGITIMATE_INTEREST,
    CONSENT,
  }

  /**
   * Screen recording is never restricted under this regulation, so no remote check is consulted.
   */
  override fun checkScreenRecording(): ComplianceCheckResult {
    return ComplianceCheckResult(true)
  }

  override fun checkVendorInitialisation(vendorName: String): ComplianceCheckResult {
    return when (vendorName) {
      "Gadsme" -> {
        val checkType = ComplianceChecks.VENDOR_INITIALISATION
        if (hasEvaluator(checkType, Evaluators.GADSME_INIT)) {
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
        // The IAB callback for analytics accepts every id, so for IAB vendors only the
        // third-party-vendor rule can deny.
        val result = checkVendorAllowed(checkType, vendorName, this::isIabThirdPartyAnalyticsAllowed)
        createResultForCheck(
          checkType,
          true,
          isGdprAllowed = result,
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
    // This vendor name is an aggregate: it passes only if the remote interest-based check lists
    // subsidiary vendors for it and each of them passes on its own, and the loop stops at the
    // first denial.
    if (vendorName == "jwsdk") {
      // A missing check, a missing third-party map or no entry for this name each deny.
      val check = getComplianceCheck(ComplianceChecks.INTEREST_BASED_ADS) ?: return ComplianceCheckResult(false)
      val thirdPartyVendors = check.vendorThirdPartyVendors ?: return ComplianceCheckResult(false)
      val subsidiaryVendors = thirdPartyVendors[vendorName] ?: return ComplianceCheckResult(false)
      // An empty subsidiary list passes, because the loop never denies.
      for (subVendor in subsidiaryVendors) {
        val result = isInterestBasedAdvertisingAllowed(subVendor)
        if (!result.value) return ComplianceCheckResult(false)
      }
      // all 3rd-parties allowed
      return ComplianceCheckResult(true)
    } else {
      val checkType = ComplianceChecks.INTEREST_BASED_ADS
      val result = checkVendorAllowed(checkType, vendorName, this::isIabInterestBasedAdsAllowed)
      return createResultForCheck(
        checkType,
        true,
        isGdprAllowed = result,
      )
    }
  }

  /**
   * Check if the vendor is allowed to perform the given check
   *
   * @param checkType : for which check to verify
   * @param vendorName : vendor for which to check
   * @param isIabVendorAllowed : function that will check if IAB vendor consent exists and is allowed
   */
  fun checkVendorAllowed(
    checkType: ComplianceChecks,
    vendorName: String?,
    isIabVendorAllowed: (vendorId: Int) -> Boolean,
  ): Boolean {
    // Read once before branching, so a non-null name with no stored consent string always takes
    // the non-IAB path.
    val hasTcfConsentString = hasConsentString()
    // A null vendor name is allowed without any lookup.
    if (vendorName == null) {
      return true
    } else {
      // The IAB id comes from the check's remote parameters keyed by vendor name, and null means
      // the vendor is treated as non-IAB.
      val iabVendorId = getIntegerValue(checkType, vendorName)
      val result =
        if (hasTcfConsentString && iabVendorId != null) {
          (!isIabVendorAllowed(iabVendorId))
        } else {
          !isNonIabVendorAllowed(vendorName)
        }
      // Equals vendor-allowed AND third-parties-allowed. With an IAB callback that returns true,
      // result is false, so the answer is just areVendorsThirdPartyVendorsAllowed.
      return !(result || !areVendorsThirdPartyVendorsAllowed(vendorName))
    }
  }

  fun hasConsentString(): Boolean {
    val tcfConsentStringValue = sharedPreferencesData.tcfConsentString
    // A null string and an empty string both count as no consent string.
    val hasTcfConsentString = !tcfConsentStringValue.isNullOrEmpty()
    return hasTcfConsentString
  }

  fun areVendorsThirdPartyVendorsAllowed(vendorName: String): Boolean {
    // Only the two analytics vendor names have configured third-party vendors, and every other
    // name passes.
    return when (vendorName) {
      "Firebase", "Singular" -> {
        val check = getComplianceCheck(ComplianceChecks.THIRD_PARTY_ANALYTICS)
        val thirdPartyVendors: List<String>? = check?.vendorThirdPartyVendors?.get(vendorName)
        // ask all 3rd-party vendors to perform their respective checks
        val notAllowedVendor: String? = thirdPartyVendors?.firstOrNull {
          val checkType = ComplianceChecks.THIRD_PARTY_ANALYTICS
          // Each third-party vendor runs the full analytics decision, which calls
          // checkVendorAllowed and comes back here for its own name.
          !createResultForCheck(
            checkType,
            true,
            isGdprAllowed = checkVendorAllowed(checkType, it, this::isIabThirdPartyAnalyticsAllowed),
          ).value
        }
        // When no third-party list exists, the value is also null, so the vendor passes.
        val result = notAllowedVendor == null
        Logger2.info("areVendorsThirdPartyVendorsAllowed - is vendor[$vendorName] allowed = $result")
        result
      }
      else -> true
    }
  }

  fun getIntegerValue(checkType: ComplianceChecks, parameter: String): Int? {
    // toInt throws NumberFormatException if the parameter string is not a plain integer.
    return getComplianceCheck(checkType)?.parameters?.get(parameter)?.toInt()
  }

  fun isIabThirdPartyAnalyticsAllowed(vendorId: Int): Boolean {
    return true
  }

  fun isIabInterestBasedAdsAllowed(vendorId: Int): Boolean {
    // A vendor absent from the global vendor list is denied rather than allowed by default.
    val purposeLegalBasis = getVendorPurposeBases(vendorId)
    if (purposeLegalBasis == null) {
      Logger2.warn("isIabInterestBasedAdsAllowed - IAB vendor doesn't exist, protected mode by default")
      return false
    }

    val storeAndAccessInfoResult = getPurposeEvaluationResult(
      Purposes.STORE_AND_ACCESS_INFORMATION_ON_DEVICE,
      purposeLegalBasis,
      vendorId,
    )
    val selectPersonalizedAdsResult = getPurposeEvaluationResult(
      Purposes.SELECT_PERSONALISED_ADS,
      purposeLegalBasis,
      vendorId,
    )

    // Both purposes must be ALLOWED, and NOT_REQUIRED also fails, so a vendor that declares
    // purpose 1 but not purpose 4 is denied.
    return storeAndAccessInfoResult == TcfEvaluationResult.ALLOWED &&
      selectPersonalizedAdsResult == TcfEvaluationResult.ALLOWED
  }

  fun getPurposeEvaluationResult(
    purposes: Purposes,
    purposeLegalBasis: Map<Purposes, LegalBasis>,
    vendorId: Int,
  ): TcfEvaluationResult {
    val legalBasis = purposeLegalBasis[purposes] ?: return TcfEvaluationResult.NOT_REQUIRED
    return evaluatePurposeBasis(legalBasis, purposes, vendorId)
  }

  fun evaluatePurposeBasis(
    basis: LegalBasis,
    purpose: Purposes,
    vendorId: Int,
  ): TcfEvaluationResult {
    val result = when (basis) {
      LegalBasis.CONSENT -> {
        // Each basis needs both the purpose-level bit and the vendor-level bit of the same kind to
        // be set.
        isConsentPurposeAllowed(purpose) && isConsentVendorAllowed(vendorId)
      }
      LegalBasis.LEGITIMATE_INTEREST -> {
        isLegitimateInterestPurposeAllowed(purpose) &&
          isVendorLegitimateInterestAllowed(vendorId)
      }
    }
    return if (result) TcfEvaluationResult.ALLOWED else TcfEvaluationResult.NOT_ALLOWED
  }

  fun getVendorPurposeBases(vendorId: Int): Map<Purposes, LegalBasis>? {
    // Vendors are keyed by the decimal string of the id, so vendor 12 is looked up as "12".
    return persistenceDataController.globalVendorList.vendors[vendorId.toString()]?.let {
      val result = HashMap<Purposes, LegalBasis>()
      addPurposes(
        result,
        LegalBasis.CONSENT,
        it.purposes,
      )
      // Legitimate-interest purposes are added second, so a purpose found in both lists ends up as
      // LEGITIMATE_INTEREST.
      addPurposes(
        result,
        LegalBasis.LEGITIMATE_INTEREST,
        it.legIntPurposes,
      )
      result
    }
  }

  fun addPurposes(
    result: MutableMap<Purposes, LegalBasis>,
    consent: LegalBasis,
    intList: List<Int>,
  ) {
    for (i in intList) {
      val purpose = Purposes.fromId(i)
      if (purpose != Purposes.UNKNOWN) {
        result[purpose] = consent
      }
    }
  }

  fun evaluateVendorConsent(
    id: Int,
    tcfVendorConsents: String,
  ): Boolean {
    // A new evaluator is built on each call, with the bit string and a zero-based index in its
    // context.
    return evaluatorFactory.provideEvaluator(
      Evaluators.TCF_VENDOR_CONSENT,
      sharedPreferencesData,
      EvaluatorContext(
        tcfVendorConsents,
        id,
      ),
    ).evaluate()
  }

  fun isConsentPurposeAllowed(purposeId: Purposes): Boolean {
    val tcfPurposeConsents = sharedPreferencesData.tcfPurposeConsents ?: return false
    // Purpose ids are one-based, so SELECT_PERSONALISED_ADS with id 4 reads index 3 of the purpose
    // consent string. A null string denies.
    return evaluateVendorConsent(purposeId.id - 1, tcfPurposeConsents)
  }

  fun isLegitimateInterestPurposeAllowed(purposeId: Purposes): Boolean {
    val tcfPurposeLegitimateInterests = sharedPreferencesData.tcfPurposeLegitimateInterests ?: return false
    return evaluateVendorConsent(purposeId.id - 1, tcfPurposeLegitimateInterests)
  }

  fun isConsentVendorAllowed(vendorId: Int): Boolean {
    val tcfVendorConsents = sharedPreferencesData.tcfVendorConsents ?: return false
    // Vendor ids are shifted the same way, so vendor 1 reads index 0.
    return evaluateVendorConsent(vendorId - 1, tcfVendorConsents)
  }

  fun isVendorLegitimateInterestAllowed(vendorId: Int): Boolean {
    val tcfVendorLegitimateInterests = sharedPreferencesData.tcfVendorLegitimateInterests ?: return false
    return evaluateVendorConsent(vendorId - 1, tcfVendorLegitimateInterests)
  }

  override fun getVendorInfo(vendorName: String): VendorInfo {
    val mutableMap = super.getVendorInfo(vendorName).infoMap.toMutableMap()
    // A vendor counts as IAB only if either check maps its name to an id and a consent string is
    // stored.
    val isIabVendor = listOf(
      ComplianceChecks.INTEREST_BASED_ADS,
      ComplianceChecks.THIRD_PARTY_ANALYTICS,
    ).any { getIntegerValue(it, vendorName) != null } &&
      hasConsentString()
    mutableMap["isIabVendor"] = isIabVendor.toString()
    // A null check value counts as passed, so only an explicit false gives "false".
    mutableMap["isAdvertisingAgeLimitPassed"] = (getCheckValue(ComplianceChecks.INTEREST_BASED_ADS) != false).toString()
    return VendorInfo(mutableMap)
  }
}
