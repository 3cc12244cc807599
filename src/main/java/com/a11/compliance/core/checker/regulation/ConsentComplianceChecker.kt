package com.a11.compliance.core.checker.regulation

import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.core.checker.BaseComplianceChecker
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.app.compliance.core.util.ComplianceLogger
import app.evaluator.EvaluatorFactory

/**
 * ConsentComplianceChecker is responsible for validating compliance checks related to
 * user consent and privacy settings. It handles both general and vendor-specific compliance
 * rules by evaluating user consents and system settings.
 *
 * @constructor Creates an instance of ConsentComplianceChecker.
 *
 * @param advertisingIdInfoManager Manages advertising ID information.
 * @param persistenceDataController Data store for compliance settings.
 * @param sharedPreferencesData Provider for shared preferences data.
 * @param factory Factory for creating evaluators used in compliance checks.
 */
open class ConsentComplianceChecker(
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    persistenceDataController: PersistenceDataStore,
    sharedPreferencesData: SharedPreferencesDataProvider,
    factory: EvaluatorFactory
) : BaseComplianceChecker(
    advertisingIdInfoManager,
    persistenceDataController,
    sharedPreferencesData,
    factory
) {

    /**
     * Checks if the user has not opted out.
     *
     * @return Boolean indicating whether the user has not opted out.
     */
    fun isOptedOut() = !sharedPreferencesData.isOptOut()

    /**
     * Checks if third-party analytics services are allowed for the given vendor ID.
     * Only Firebase and Singular are evaluated; the user's opt-out status is taken into account.
     *
     * @param vendorId The identifier for the analytics vendor.
     * @return ComplianceCheckResult indicating if the vendor is allowed.
     */
    override fun isThirdPartyAnalyticsAllowed(vendorId: String?): ComplianceCheckResult {
        // Vendor IDs are matched exactly and case-sensitively. Null or any other ID takes the else
        // branch and is denied without evaluating THIRD_PARTY_ANALYTICS.
        return when (vendorId) {
            "Firebase",
            "Singular" -> {
                // isSystemOptOut receives isOptedOut(), which is true when the stored opt-out flag
                // is not set.
                createResultForCheck(
                    checkEnum = ComplianceChecks.THIRD_PARTY_ANALYTICS,
                    defaultValue = true,
                    regulationResult = isOptedOut()
                )
            }

            else -> ComplianceCheckResult(false)
        }
    }

    /**
     * Retrieves the global compliance status, evaluated through the screen recording check.
     *
     * @return ComplianceCheckResult indicating the global compliance status.
     */
    override fun getGlobalStatus(): ComplianceCheckResult {
        // Here the global status is whatever SCREEN_RECORDING evaluates to. Subclasses replace it
        // with a fixed result.
        return createResultForCheck(
            checkEnum = ComplianceChecks.SCREEN_RECORDING
        )
    }

    /**
     * Checks if the app can prompt for user ratings.
     *
     * @param vendorId The identifier for the app store vendor.
     * @return ComplianceCheckResult indicating if app rating is allowed.
     */
    override fun isAppRatingAllowed(vendorId: String?): ComplianceCheckResult {
        // vendorId is not used, so every vendor, including null, gets the same RATE_APP result.
        return createResultForCheck(
            checkEnum = ComplianceChecks.RATE_APP
        )
    }

    /**
     * Determines if interest-based advertising is allowed for the given vendor ID.
     * The check is based on the user's opt-out status.
     *
     * @param vendorId The identifier for the advertising vendor.
     * @return ComplianceCheckResult indicating if interest-based advertising is allowed.
     */
    override fun isInterestBasedAdvertisingAllowed(vendorId: String?): ComplianceCheckResult {
        // Unlike the analytics check, vendorId is not matched here, so any ID, including null,
        // reaches the INTEREST_BASED_ADS evaluation.
        return createResultForCheck(
            checkEnum = ComplianceChecks.INTEREST_BASED_ADS,
            defaultValue = true,
            regulationResult = isOptedOut()
        )
    }

    /**
     * Checks if data collection from children is allowed, particularly for age-restricted content.
     * This method supports specific vendors like Gadsme, Firebase, and Singular.
     *
     * @param vendorId The identifier for the vendor.
     * @return ComplianceCheckResult indicating if child data collection is allowed.
     */
    override fun isChildDataAllowed(vendorId: String): ComplianceCheckResult {
        return when (vendorId) {
            "Gadsme" -> {
                // The GADSME_INIT evaluator is checked before remote protected mode. When the
                // evaluator is present, the interest-based ads result decides and the
                // protected-mode branch is never reached.
                if (hasEvaluator(ComplianceChecks.VENDOR_INITIALISATION, Evaluators.GADSME_INIT)) {
                    isInterestBasedAdvertisingAllowed(vendorId)
                } else if (isRemoteProtected(ComplianceChecks.VENDOR_INITIALISATION)) {
                    ComplianceLogger.info("remote protected mode active for VENDOR_INITIALISATION")
                    // A distinct fail reason lets callers tell remote protected mode apart from a
                    // failed age verification.
                    ComplianceCheckResult(
                        value = false,
                        failReason = ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE
                    )
                } else {
                    // With no evaluator and no protected mode, the stored age verification alone
                    // decides.
                    ComplianceCheckResult(isAgeVerified())
                }
            }

            "Firebase",
            "Singular" -> {
                // These two vendors skip the evaluator lookup. Only remote protected mode and then
                // age verification apply.
                if (isRemoteProtected(ComplianceChecks.VENDOR_INITIALISATION)) {
                    ComplianceLogger.info("remote protected mode active for VENDOR_INITIALISATION")
                    ComplianceCheckResult(
                        value = false,
                        failReason = ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE
                    )
                } else {
                    ComplianceCheckResult(isAgeVerified())
                }
            }

            else -> ComplianceCheckResult(false)
        }
    }

    /**
     * Determines if non-kids content is allowed for the given vendor ID.
     *
     * @param vendorId The identifier for the vendor.
     * @return ComplianceCheckResult indicating if content is allowed.
     */
    override fun isContentAllowed(vendorId: String?): ComplianceCheckResult {
        return createResultForCheck(
            checkEnum = ComplianceChecks.NON_KIDS_CONTENT
        )
    }
}
