/*
 * Decides GDPR permissions by combining configured compliance checks with IAB TCF data from shared
 * preferences and the stored global vendor list. isVendorAllowed runs an IAB callback when a
 * vendor has a configured IAB id and a consent string exists. Otherwise it falls back to
 * isNonIabVendorAllowed, and in both cases it also requires every configured third-party vendor to
 * pass. The interest-based-ads callback turns the vendor's declared GVL purposes into legal bases
 * and then checks the purpose bit and the vendor bit for purposes 1 and 4 through the
 * TCF_VENDOR_CONSENT evaluator. getTcfConsent adds IAB and age-limit flags to the inherited data.
 */
package com.a11.compliance.core.checker.regulation

import app.evaluator.EvaluatorContext
import app.evaluator.EvaluatorFactory
import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.app.compliance.core.util.ComplianceLogger
import vendorcheck.VendorCheckData

/**
 * Compliance checker for GDPR (General Data Protection Regulation).
 */
@Suppress("TooManyFunctions")
internal class GdprComplianceChecker(
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    persistenceDataController: PersistenceDataStore,
    sharedPreferencesData: SharedPreferencesDataProvider,
    factory: EvaluatorFactory
) : BaseRegulationChecker(
    advertisingIdInfoManager, persistenceDataController, sharedPreferencesData, factory
) {

    /**
     * Only Firebase and Singular can pass. Because the IAB analytics callback always returns true,
     * an IAB-listed vendor with a consent string fails the vendor part only through its
     * third-party vendors.
     */
    override fun isThirdPartyAnalyticsAllowed(vendorId: String?) =
        if (vendorId == "Firebase" || vendorId == "Singular") {
            createResultForCheck(
                ComplianceChecks.THIRD_PARTY_ANALYTICS,
                true,
                vendorResult = isVendorAllowed(
                    ComplianceChecks.THIRD_PARTY_ANALYTICS,
                    vendorId,
                    ::isIabThirdPartyAnalyticsAllowed
                )
            )
        } else {
            ComplianceCheckResult(false)
        }

    /**
     * Under GDPR the global status is allowed unconditionally, and no check configuration is read.
     */
    override fun getGlobalStatus(): ComplianceCheckResult = ComplianceCheckResult(true)

    override fun isAppRatingAllowed(vendorId: String?): ComplianceCheckResult =
        createResultForCheck(ComplianceChecks.RATE_APP)

    /**
     * jwsdk is handled as an aggregator: it is allowed only when every sub-vendor listed for it
     * passes this same method.
     */
    override fun isInterestBasedAdvertisingAllowed(vendorId: String?): ComplianceCheckResult {
        if (vendorId == "jwsdk") {
            // If INTEREST_BASED_ADS is missing or lists no entry for jwsdk, the answer is false.
            // An empty list makes all() true, so jwsdk is then allowed.
            val thirdPartyVendors =
                findComplianceCheck(ComplianceChecks.INTEREST_BASED_ADS)?.vendorThirdPartyVendors
                    ?.get(vendorId)
                    ?: return ComplianceCheckResult(false)

            // Each sub-vendor goes through the full check, including its own third-party vendors,
            // and all() stops at the first refusal.
            return if (thirdPartyVendors.all { vendor -> isInterestBasedAdvertisingAllowed(vendor).value }) {
                ComplianceCheckResult(true)
            } else {
                ComplianceCheckResult(false)
            }
        }
        // For a null vendorId, isVendorAllowed returns true, so only the check's own configuration
        // decides.
        return createResultForCheck(
            ComplianceChecks.INTEREST_BASED_ADS,
            true,
            vendorResult = isVendorAllowed(
                ComplianceChecks.INTEREST_BASED_ADS,
                vendorId,
                ::isIabInterestBasedAdsAllowed
            )
        )
    }

    /**
     * Same branch layout as the CCPA checker, but the Gadsme evaluator path here ends in TCF
     * consent through the GDPR interest-based-ads method.
     */
    override fun isChildDataAllowed(vendorId: String): ComplianceCheckResult =
        when (vendorId) {
            "Gadsme" -> {
                if (
                    hasEvaluator(
                        ComplianceChecks.VENDOR_INITIALISATION,
                        Evaluators.GADSME_INIT
                    )
                ) {
                    // Gadsme's child-data answer becomes its TCF or non-IAB interest-based-ads
                    // answer, including its third-party vendors.
                    isInterestBasedAdvertisingAllowed(vendorId)
                } else if (isRemoteProtected(ComplianceChecks.VENDOR_INITIALISATION)) {
                    // Reached only when no GADSME_INIT evaluator is configured; remote protection
                    // then outranks age verification.
                    ComplianceLogger.info("remote protected mode active for VENDOR_INITIALISATION")
                    ComplianceCheckResult(
                        false,
                        ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE
                    )
                } else {
                    ComplianceCheckResult(isAgeVerified())
                }
            }

            "Firebase",
            "Singular" -> {
                // Firebase and Singular never consult the GADSME_INIT evaluator.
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
                // Any other vendor is refused child data.
                ComplianceCheckResult(false)
            }
        }

    /**
     * vendorId is ignored; only the NON_KIDS_CONTENT check decides.
     */
    override fun isContentAllowed(vendorId: String?): ComplianceCheckResult {
        return createResultForCheck(ComplianceChecks.NON_KIDS_CONTENT)
    }

    /**
     * Determines if all third-party vendors of a given main vendor are allowed.
     */
    fun isThirdPartyVendorAllowed(vendorId: String): Boolean {
        // Only Firebase and Singular have sub-vendors checked; every other vendor passes this
        // step.
        if (vendorId == "Firebase" || vendorId == "Singular") {
            // The sub-vendor list comes from the THIRD_PARTY_ANALYTICS configuration, even when
            // the caller is checking interest-based ads.
            val thirdPartyVendors =
                findComplianceCheck(ComplianceChecks.THIRD_PARTY_ANALYTICS)?.vendorThirdPartyVendors?.get(
                    vendorId
                )
            // find returns the first sub-vendor that fails, so == null means none failed. A
            // missing list also gives null, which means allowed. Example: with [A, B] where B
            // fails, find returns B and allowed is false.
            val allowed = thirdPartyVendors?.find { thirdParty ->
                !createResultForCheck(
                    ComplianceChecks.THIRD_PARTY_ANALYTICS,
                    true,
                    vendorResult = isVendorAllowed(
                        ComplianceChecks.THIRD_PARTY_ANALYTICS,
                        thirdParty,
                        ::isIabThirdPartyAnalyticsAllowed
                    )
                ).value
            } == null
            // Logs the decision and returns it unchanged.
            return allowed.also {
                ComplianceLogger.info("areVendorsThirdPartyVendorsAllowed - is vendor[$vendorId] allowed = $it")
            }
        }
        // Vendors other than Firebase and Singular have no sub-vendor constraint here.
        return true
    }

    /**
     * Retrieves the value associated with the specified vendor ID from
     * the compliance check parameters as an Int, or null when the check or the value is missing.
     */
    fun findVendorIntValue(
        complianceChecks: ComplianceChecks,
        vendorId: String
    ): Int? {
        // The check's parameters map vendor names to IAB vendor ids. A vendor missing from the map
        // gets null, which callers treat as non-IAB.
        return findComplianceCheck(complianceChecks)?.parameters?.get(vendorId)?.toInt()
    }

    /**
     * Third-party analytics are allowed for every IAB vendor.
     */
    fun isIabThirdPartyAnalyticsAllowed(vendorId: Int): Boolean {
        // The id is not used, so for IAB vendors the analytics decision depends only on the
        // third-party step in isVendorAllowed.
        return true
    }

    /**
     * Determines if a vendor is allowed based on the TCF (Transparency and Consent Framework) consent data.
     */
    fun isIabInterestBasedAdsAllowed(vendorId: Int): Boolean {
        // A vendor absent from the global vendor list gets no purpose, so it is refused.
        val legalBases = findVendorLegalBases(vendorId)
        if (legalBases == null) {
            ComplianceLogger.warn("isIabInterestBasedAdsAllowed - IAB vendor doesn't exist, protected mode by default")
            return false
        }
        // Both purposes are evaluated. NOT_REQUIRED is not ALLOWED, so the vendor must declare
        // purpose 1 and purpose 4 and have both granted. Example: a vendor that declares only
        // purpose 1 under consent gets NOT_REQUIRED for purpose 4 and is refused.
        val storeRequired = evaluatePurpose(
            Purposes.STORE_AND_ACCESS_INFORMATION_ON_DEVICE,
            legalBases,
            vendorId
        )
        val adsRequired = evaluatePurpose(
            Purposes.SELECT_PERSONALISED_ADS,
            legalBases,
            vendorId
        )

        return storeRequired == TcfEvaluationResult.ALLOWED && adsRequired == TcfEvaluationResult.ALLOWED
    }

    /**
     * Evaluates if a specific purpose is allowed based on the vendor's legal bases.
     */
    fun evaluatePurpose(
        purpose: Purposes,
        legalBases: Map<Purposes, LegalBasis>,
        vendorId: Int
    ): TcfEvaluationResult {
        // A purpose the vendor does not declare needs no bit check.
        val purposeLegalBasis =
            legalBases[purpose] ?: return TcfEvaluationResult.NOT_REQUIRED
        val result = evaluateLegalBasis(purposeLegalBasis, purpose, vendorId)
        return result
    }

    /**
     * Retrieves the legal bases for a given vendor ID.
     * @return map purposeId -> LegalBasis granted. Returns null when vendor isn't listed on a globalVendorList so no purpose should be granted
     */
    fun findVendorLegalBases(vendorId: Int): Map<Purposes, LegalBasis>? {
        // GVL vendors are keyed by the id as a string, so vendor 755 is looked up as "755".
        val records = persistenceDataController.globalVendorList.vendors
        val gvlVendor = records[vendorId.toString()] ?: return null

        val result = HashMap<Purposes, LegalBasis>()
        // Legitimate-interest purposes are added second, so a purpose id in both lists ends up as
        // LEGITIMATE_INTEREST.
        addPurposes(result, LegalBasis.CONSENT, gvlVendor.purposes)
        addPurposes(result, LegalBasis.LEGITIMATE_INTEREST, gvlVendor.legitimateInterestPurposes)
        return result
    }

    /**
     * Ids are converted with toInt() and looked up in Purposes. Example: [1, 2, 4] maps 1 and 4,
     * and 2 becomes UNKNOWN and is dropped. A later put for the same purpose replaces the earlier
     * basis.
     */
    fun addPurposes(
        purposeData: MutableMap<Purposes, LegalBasis>,
        basis: LegalBasis,
        purposes: List<Number>
    ) {
        purposes.forEach { purposeId ->
            val id = purposeId.toInt()
            val purpose = Purposes.findById(id)
            if (purpose != Purposes.UNKNOWN) { // ignore otherPurposes
                purposeData.put(purpose, basis)
            }
        }
    }

    /**
     * Without a consent string, even vendors with a configured IAB id take the non-IAB path in
     * isVendorAllowed.
     */
    fun hasConsentString(): Boolean = !sharedPreferencesData.getTcfConsentString().isNullOrEmpty()

    /**
     * TCF purpose positions are 1-based, so purpose 4 reads index 3. A missing purpose-consent
     * string means not granted.
     */
    fun isConsentLegalBasisAllowed(purpose: Purposes): Boolean {
        val purposeConsents =
            sharedPreferencesData.getTcfPurposeConsents() ?: return false
        return isVendorConsentGranted(
            bitIndex = purpose.id - 1,
            purposeConsents
        )
    }

    /**
     * Same bit lookup as above, but against the purpose legitimate-interest string, so consent
     * bits never satisfy it.
     */
    fun isLegitimateInterestAllowed(purpose: Purposes): Boolean {
        val legitimateInterests =
            sharedPreferencesData.getTcfPurposeLegitimateInterests() ?: return false
        return isVendorConsentGranted(
            bitIndex = purpose.id - 1,
            legitimateInterests
        )
    }

    /**
     * Vendor ids are 1-based too: vendor 755 reads index 754. A missing vendor-consent string
     * means not granted.
     */
    fun isConsentVendorAllowed(vendorId: Int): Boolean {
        val vendorConsents =
            sharedPreferencesData.getTcfVendorConsents() ?: return false
        return isVendorConsentGranted(
            bitIndex = vendorId - 1,
            vendorConsents
        )
    }

    /**
     * Reads the vendor legitimate-interest string, which is separate from vendor consents.
     */
    fun isLegitimateInterestVendorAllowed(vendorId: Int): Boolean {
        val legitimateInterests =
            sharedPreferencesData.getTcfVendorLegitimateInterests() ?: return false
        return isVendorConsentGranted(
            bitIndex = vendorId - 1,
            legitimateInterests
        )
    }

    /**
     * Asks the factory for a new TCF_VENDOR_CONSENT evaluator on each call, passing the bit string
     * and index in an EvaluatorContext.
     */
    fun isVendorConsentGranted(bitIndex: Int, data: String): Boolean =
        complianceEvaluatorFactory
            .provideEvaluator(
                Evaluators.TCF_VENDOR_CONSENT,
                sharedPreferencesData,
                EvaluatorContext(data, bitIndex)
            ).evaluate()

    /** TcfEvaluationResult.ALLOWED when both legalBasis and consent are present, NOT_ALLOWED otherwise */
    fun evaluateLegalBasis(
        legalBasis: LegalBasis,
        purpose: Purposes,
        vendorId: Int
    ): TcfEvaluationResult {
        // For either basis, both the purpose bit and the vendor bit of the matching string must be
        // set. Example: the purpose consent is granted but the vendor consent is not, giving
        // NOT_ALLOWED.
        return when (legalBasis) {
            LegalBasis.CONSENT -> {
                if (isConsentLegalBasisAllowed(purpose) && isConsentVendorAllowed(vendorId)) {
                    TcfEvaluationResult.ALLOWED
                } else {
                    TcfEvaluationResult.NOT_ALLOWED
                }
            }

            LegalBasis.LEGITIMATE_INTEREST -> {
                if (isLegitimateInterestAllowed(purpose) && isLegitimateInterestVendorAllowed(
                        vendorId
                    )
                ) {
                    TcfEvaluationResult.ALLOWED
                } else {
                    TcfEvaluationResult.NOT_ALLOWED
                }
            }
        }
    }

    /**
     * Combines the IAB or non-IAB decision with the sub-vendor check for one vendor name under the
     * given compliance check.
     */
    fun isVendorAllowed(
        complianceCheck: ComplianceChecks,
        vendorId: String?,
        iabVendorCheck: (Int) -> Boolean
    ): Boolean {
        // A null vendor is allowed, so the caller's check configuration alone decides.
        if (vendorId != null) {
            val iabVendorId = findVendorIntValue(complianceCheck, vendorId)
            // The IAB path needs both a consent string and a configured id. Example: Firebase with
            // an id but no consent string falls back to isNonIabVendorAllowed, where Firebase is
            // in the default-allowed set.
            val isVendorAllowed = if (hasConsentString() && iabVendorId != null) {
                iabVendorCheck(iabVendorId)
            } else {
                isNonIabVendorAllowed(vendorId)
            }
            // Even a vendor allowed on its own fails if any of its configured sub-vendors fails.
            return isVendorAllowed && isThirdPartyVendorAllowed(vendorId)
        }
        return true
    }

    override fun getTcfConsent(vendorId: String?): VendorCheckData {
        // Works on a mutable copy of the inherited data and adds two string flags.
        val data = super.getTcfConsent(vendorId).data.toMutableMap()
        // True under the same condition isVendorAllowed uses for the IAB path: an id configured
        // under either check plus a stored consent string.
        val isIabVendor = listOf(
            ComplianceChecks.INTEREST_BASED_ADS,
            ComplianceChecks.THIRD_PARTY_ANALYTICS
        ).any { vendorId != null && findVendorIntValue(it, vendorId) != null } && hasConsentString()
        data["isIabVendor"] = isIabVendor.toString()
        // Only an explicit false gives "false"; any other result, including null, gives "true".
        data["isAdvertisingAgeLimitPassed"] =
            (evaluateCheck(ComplianceChecks.INTEREST_BASED_ADS) != false).toString()
        return VendorCheckData(data)
    }

    /**
     * The outcome of evaluating one purpose for one vendor.
     */
    enum class TcfEvaluationResult {
        ALLOWED,
        // vendor declares the purpose but it isn't granted
        NOT_ALLOWED,
        // vendor doesn't declare the purpose
        NOT_REQUIRED
    }

    /**
     * when over this enum has no else branch, so a new basis must be handled in
     * evaluateLegalBasis.
     */
    enum class LegalBasis {
        LEGITIMATE_INTEREST,
        CONSENT
    }

    // keys are GDPR TCF purposeIds
    enum class Purposes(val id: Int) {

        STORE_AND_ACCESS_INFORMATION_ON_DEVICE(1),

        CREATE_PERSONALISED_ADS_PROFILE(3),

        SELECT_PERSONALISED_ADS(4),

        MEASURE_AD_PERFORMANCE(7),

        APPLY_MARKET_RESEARCH_TO_GENERATE_AUDIENCE_INSIGHTS(9),

        /**
         * Sentinel for purpose ids not listed above; addPurposes drops it.
         */
        UNKNOWN(-1);

        companion object {
            /**
             * Linear scan over the values. Example: findById(4) gives SELECT_PERSONALISED_ADS and
             * findById(2) gives UNKNOWN.
             */
            fun findById(id: Int): Purposes {
                values().forEach {
                    if (it.id == id) return it
                }
                return UNKNOWN
            }
        }
    }
}
