package com.a11.compliance.core.checker.regulation

import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.core.ComplianceSettingsWrapper
import com.a11.compliance.core.checker.BaseComplianceChecker
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import app.evaluator.EvaluatorFactory
import vendorcheck.VendorCheckData

/**
 * AppProtectedModeChecker ensures compliance with data protection regulations
 * in the context of app-level privacy protection, such as extensive data sharing restrictions.
 * It evaluates various data usage permissions and prohibits certain vendors from accessing
 * sensitive user information unless explicitly allowed.
 *
 * @property complianceSettingsRepository Settings that tell whether the app runs in the China store.
 * @param advertisingIdInfoManager Manager for handling advertising ID information.
 * @param persistenceDataController Data store for compliance settings.
 * @param sharedPreferencesData Provider for shared preferences data.
 * @param factory Factory for creating evaluators used in compliance checks.
 */
class AppProtectedModeChecker(
    val complianceSettingsRepository: ComplianceSettingsWrapper,
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    persistenceDataController: PersistenceDataStore,
    sharedPreferencesData: SharedPreferencesDataProvider,
    factory: EvaluatorFactory
) : BaseComplianceChecker(advertisingIdInfoManager, persistenceDataController, sharedPreferencesData, factory) {

    /**
     * List of vendors that may still collect data in the China store.
     */
    val protectedVendors = listOf(
        "TrackingIO",
        "HuaweiAnalytics",
        "TiktokApplog"
    )

    /**
     * Result returned for restricted data access due to protected mode.
     */
    val protectedModeResult = ComplianceCheckResult(
        value = false,
        failReason = ComplianceCheckResult.FailReason.APP_PROTECTED_MODE_ACTIVE
    )

    /**
     * Retrieves TCF consent parameters that block data sharing under protected mode.
     */
    override fun getTcfConsent(vendorId: String?): VendorCheckData {
        // The values are strings, not Booleans, and they are fixed. Every vendorId gets the same
        // non-IAB, opted-out, age-limit-not-passed parameters.
        val params = mapOf(
            "isIabVendor" to "false",
            "isSystemOptOut" to "true",
            "isAdvertisingAgeLimitPassed" to "false"
        )
        // A new VendorCheckData is built on each call, and vendorId is ignored.
        return VendorCheckData(params)
    }

    /**
     * Blocks third-party analytics in protected mode.
     */
    override fun isThirdPartyAnalyticsAllowed(vendorId: String?): ComplianceCheckResult = protectedModeResult

    /**
     * Blocks all globally in protected mode.
     */
    override fun getGlobalStatus(): ComplianceCheckResult = protectedModeResult

    /**
     * Blocks app rating requests in protected mode.
     */
    override fun isAppRatingAllowed(vendorId: String?): ComplianceCheckResult = protectedModeResult

    /**
     * Blocks location data access in protected mode.
     */
    override fun isLocationDataAllowed(sourceVendorId: String?): ComplianceCheckResult = protectedModeResult

    /**
     * Blocks advertising data sharing in protected mode.
     */
    override fun isAdvertisingUserDataSharingAllowed(vendorId: String?): ComplianceCheckResult = protectedModeResult

    /**
     * Allows the Gamecenter account while blocking other accounts.
     */
    override fun isThirdPartyUserAccountAllowed(vendorId: String?): ComplianceCheckResult =
        when (vendorId) {
            "Gamecenter" -> ComplianceCheckResult(true)
            else -> protectedModeResult
        }

    /**
     * Blocks interest-based advertising in protected mode.
     */
    override fun isInterestBasedAdvertisingAllowed(vendorId: String?): ComplianceCheckResult = protectedModeResult

    /**
     * Outside the China store device ID usage is allowed; in it, only when data collection is allowed.
     */
    override fun isDeviceIdAllowed(): ComplianceCheckResult {
        // Outside the China store device ID use is always allowed, even though user profiling
        // below is blocked there.
        return if (complianceSettingsRepository.isChinaStore) {
            // A denial carries APP_PROTECTED_MODE_ACTIVE rather than a plain false.
            if (isDataCollectionAllowed) ComplianceCheckResult(true) else protectedModeResult
        } else {
            ComplianceCheckResult(true)
        }
    }

    /**
     * In the China store user profiling follows the data collection consent; otherwise it is blocked.
     */
    override fun isUserProfilingAllowed(): ComplianceCheckResult {
        return if (complianceSettingsRepository.isChinaStore)
            // In the China store a denial is a plain false with no fail reason, unlike the denial
            // in isDeviceIdAllowed.
            ComplianceCheckResult(isDataCollectionAllowed)
        else
            protectedModeResult
    }

    /**
     * Allows data collection for protected vendors in China; otherwise, blocks access.
     */
    override fun isChildDataAllowed(vendorId: String): ComplianceCheckResult {
        // Both conditions are required. A listed vendor outside the China store, or an unlisted
        // vendor inside it, is blocked. This list has three entries, one fewer than
        // TrackingVendorChecker.trackingVendors.
        return if (vendorId in protectedVendors && complianceSettingsRepository.isChinaStore) {
            // Denial here is a plain false without the protected-mode fail reason.
            ComplianceCheckResult(isDataCollectionAllowed)
        } else {
            protectedModeResult
        }
    }

    /**
     * Blocks in-app purchases in protected mode.
     */
    override fun isInAppPurchaseAllowed(vendorId: String?): ComplianceCheckResult = protectedModeResult

    /**
     * Blocks content access in protected mode.
     */
    override fun isContentAllowed(vendorId: String?): ComplianceCheckResult = protectedModeResult

    /**
     * Blocks personalization in protected mode.
     */
    override fun isPersonalizationAllowed(): ComplianceCheckResult = protectedModeResult
}
