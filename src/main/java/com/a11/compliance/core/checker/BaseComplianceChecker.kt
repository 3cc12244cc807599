/*
 * Answers compliance questions from the checks in the module config. Most queries name one check,
 * and createResultForCheck finds it, fails it in remote protected mode, and otherwise runs its
 * evaluators in order. Evaluators come from complianceEvaluatorFactory with sharedPreferencesData,
 * so answers follow the stored age gate and consent values. evaluateCheck gives a three-way answer
 * that isAgeVerified and getTcfConsent build on. Each lookup asks persistenceDataController for
 * the config again.
 */
package com.a11.compliance.core.checker

import app.evaluator.EvaluatorContext
import app.evaluator.EvaluatorFactory
import com.a11.compliance.api.ComplianceChecker
import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.api.data.ComplianceCheckResult.FailReason
import com.a11.compliance.core.checker.evaluator.factory.InsufficientContextException
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import vendorcheck.VendorCheckData

/**
 * Answers the checks from the compliance checks of the module config: a check passes when it is
 * not in remote protected mode and all its evaluators pass. The regulation checkers override what
 * their regulation decides otherwise.
 */
abstract class BaseComplianceChecker(
    protected val advertisingIdInfoManager: AdvertisingIdInfoManager,
    protected val persistenceDataController: PersistenceDataStore,
    protected val sharedPreferencesData: SharedPreferencesDataProvider,
    protected val complianceEvaluatorFactory: EvaluatorFactory,
) : ComplianceChecker {

    /**
     * Whether the subject agreed to the collection of data, in the consent screen.
     */
    protected val isDataCollectionAllowed: Boolean
        get() = sharedPreferencesData.isPrivacyConsentPassed()

    /**
     * Returns the first check with this id; null when the config lists no checks or none matches.
     */
    fun findComplianceCheck(checkEnum: ComplianceChecks): ComplianceCheck? =
        persistenceDataController.getModuleConfig().complianceChecks?.firstOrNull { it.id == checkEnum }

    fun hasEvaluator(checkEnum: ComplianceChecks, evaluator: Evaluators): Boolean =
        findComplianceCheck(checkEnum)?.evaluatorList?.any { it.id == evaluator } == true

    fun isRemoteProtected(checkEnum: ComplianceChecks): Boolean =
        findComplianceCheck(checkEnum)?.protectedMode == true

    /**
     * Null when the config has no such check, or when the check depends on the age and the age
     * gate has not answered yet; otherwise whether all its evaluators pass.
     */
    fun evaluateCheck(checkEnum: ComplianceChecks): Boolean? {
        val evaluators = findComplianceCheck(checkEnum)?.evaluatorList ?: return null
        // An AGE evaluator with no stored age answer gives null, not false, so "not asked yet"
        // stays apart from "failed".
        if (evaluators.any { it.id == Evaluators.AGE } && sharedPreferencesData.getAgeLimitPassed() == null) {
            return null
        }
        // An empty evaluator list passes, since all() over an empty list is true.
        return evaluators.all { evaluate(it) }
    }

    /**
     * Null, from a missing check or an unanswered age gate, counts as not verified.
     */
    fun isAgeVerified(): Boolean = evaluateCheck(ComplianceChecks.AGE_LIMIT_PASSED) == true

    private fun evaluate(info: EvaluatorInfo): Boolean =
        try {
            // Each evaluation asks the factory again, with a new EvaluatorContext.
            complianceEvaluatorFactory.provideEvaluator(info.id, sharedPreferencesData, EvaluatorContext()).evaluate(info)
        } catch (e: InsufficientContextException) {
            // An evaluator needing more context than it got counts as failed rather than throwing
            // to the caller.
            false
        }

    /**
     * The result of a configured check; [defaultValue] when the config has none. The vendor's and
     * the regulation's own answers must pass too.
     */
    fun createResultForCheck(
        checkEnum: ComplianceChecks,
        defaultValue: Boolean = false,
        vendorResult: Boolean = true,
        regulationResult: Boolean = true,
    ): ComplianceCheckResult {
        // Example: a missing THIRD_PARTY_ANALYTICS check with defaultValue true leaves failed null
        // and, if regulation and vendor pass, returns a pass; with RATE_APP's default of false the
        // same gap fails with no reason.
        val check = findComplianceCheck(checkEnum)
        if (check?.protectedMode == true) {
            return ComplianceCheckResult(false, FailReason.REMOTE_PROTECTED_MODE_ACTIVE)
        }
        // Evaluators run in list order and stop at the first failure, so only that one picks the
        // reason; an AGE failure behind an earlier failure reports app consent.
        val failed = check?.evaluatorList?.firstOrNull { !evaluate(it) }
        // Branch order fixes the reason: missing check, then age, then app consent or a failed
        // regulation, then vendor consent.
        return when {
            check == null && !defaultValue -> ComplianceCheckResult(false)
            failed?.id == Evaluators.AGE -> ComplianceCheckResult(false, FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED)
            failed != null || !regulationResult -> ComplianceCheckResult(false, FailReason.APP_CONSENT_NOT_GIVEN)
            !vendorResult -> ComplianceCheckResult(false, FailReason.VENDOR_CONSENT_NOT_GIVEN)
            else -> ComplianceCheckResult(true)
        }
    }

    override fun isThirdPartyAnalyticsAllowed(analyticsVendor: String?) =
        createResultForCheck(ComplianceChecks.THIRD_PARTY_ANALYTICS, true)

    /**
     * Delegates, so a subclass overriding isInterestBasedAdvertisingAllowed changes this answer
     * too.
     */
    override fun isAdvertisingUserDataSharingAllowed(advertisingVendor: String?) =
        isInterestBasedAdvertisingAllowed(advertisingVendor)

    override fun isPersonalizationAllowed() = createResultForCheck(ComplianceChecks.INTEREST_BASED_ADS, true)

    override fun isDeviceIdAllowed() = ComplianceCheckResult(true)

    override fun isUserProfilingAllowed() = createResultForCheck(ComplianceChecks.INTEREST_BASED_ADS, true)

    override fun isInterestBasedAdvertisingAllowed(advertisingVendor: String?) =
        createResultForCheck(ComplianceChecks.INTEREST_BASED_ADS, true)

    /**
     * Only the age verification decides; the vendor name is not used.
     */
    override fun isChildDataAllowed(vendor: String) = ComplianceCheckResult(isAgeVerified())

    override fun isContentAllowed(vendor: String?) = createResultForCheck(ComplianceChecks.NON_KIDS_CONTENT, true)

    override fun isAppRatingAllowed(vendor: String?) = createResultForCheck(ComplianceChecks.RATE_APP)

    override fun isCrashReportingAllowed() = ComplianceCheckResult(true)

    override fun isThirdPartyUserAccountAllowed(accountProvider: String?) =
        createResultForCheck(ComplianceChecks.THIRD_PARTY_USER_ACCOUNT, true)

    override fun isInAppPurchaseAllowed(paymentProvider: String?) =
        createResultForCheck(ComplianceChecks.IN_APP_PURCHASES, true)

    /**
     * Shares the interest-based ads check but fails when the config lacks it.
     */
    override fun isLocationDataAllowed(locationProvider: String?) =
        createResultForCheck(ComplianceChecks.INTEREST_BASED_ADS, false)

    override fun getGlobalStatus() = createResultForCheck(ComplianceChecks.SCREEN_RECORDING, true)

    /**
     * Values are strings; isIabVendor is fixed at false, and a missing age answer reads as false.
     */
    override fun getTcfConsent(vendorId: String?): VendorCheckData =
        VendorCheckData(
            mapOf(
                "isIabVendor" to "false",
                "isSystemOptOut" to sharedPreferencesData.isOptOut().toString(),
                "isAdvertisingAgeLimitPassed" to isAgeVerified().toString(),
            ),
        )
}
