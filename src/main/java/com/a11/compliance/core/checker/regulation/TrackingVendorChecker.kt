package com.a11.compliance.core.checker.regulation

import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import app.evaluator.EvaluatorFactory

/**
 * A compliance checker for tracking vendors, extending from `ConsentComplianceChecker`.
 * This class controls access to user data for tracking vendors such as TrackingIO,
 * HuaweiAnalytics, TiktokApplog, and TiktokDatalink based on the user's data collection consent.
 *
 * @constructor Creates an instance of TrackingVendorChecker.
 *
 * @param advertisingIdInfoManager Manages advertising ID information.
 * @param dataController Data store for compliance settings.
 * @param sharedPreferencesData Provider for shared preferences data.
 * @param evaluatorFactory Factory for creating evaluators used in compliance checks.
 */
class TrackingVendorChecker(
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    dataController: PersistenceDataStore,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory
): ConsentComplianceChecker(
    advertisingIdInfoManager,
    dataController,
    sharedPreferencesData,
    evaluatorFactory
) {

    /**
     * List of tracking vendors that are gated by the data collection consent.
     */
    val trackingVendors: List<String> = listOf(
        "TrackingIO",
        "HuaweiAnalytics",
        "TiktokApplog",
        "TiktokDatalink"
    )

    /**
     * Retrieves the global compliance status for the application.
     * This check always returns true, indicating general compliance.
     *
     * @return ComplianceCheckResult with a true value.
     */
    override fun getGlobalStatus(): ComplianceCheckResult {
        // Replaces the parent's SCREEN_RECORDING-based status with a fixed allow.
        return ComplianceCheckResult(true)
    }

    /**
     * Checks if the app is allowed to collect and use the device ID.
     * This is allowed only if data collection is permitted by the user.
     *
     * @return ComplianceCheckResult indicating if device ID usage is allowed.
     */
    override fun isDeviceIdAllowed(): ComplianceCheckResult {
        // Only isDataCollectionAllowed decides, and no stored check is evaluated.
        return ComplianceCheckResult(isDataCollectionAllowed)
    }

    /**
     * Checks if user profiling is allowed. This requires user consent for data collection.
     *
     * @return ComplianceCheckResult indicating if user profiling is allowed.
     */
    override fun isUserProfilingAllowed(): ComplianceCheckResult {
        return ComplianceCheckResult(isDataCollectionAllowed)
    }

    /**
     * Checks if data from children is allowed to be collected, particularly for tracking vendors.
     *
     * @param vendorId The identifier for the vendor.
     * @return ComplianceCheckResult indicating if child data collection is allowed.
     */
    override fun isChildDataAllowed(vendorId: String): ComplianceCheckResult {
        // Listed vendors are decided by data collection consent alone. They bypass the parent's
        // remote protected mode and age verification rules. Matching is exact and case-sensitive.
        return if (vendorId in trackingVendors) {
            ComplianceCheckResult(isDataCollectionAllowed)
        } else {
            // Every other ID, including the parent's analytics vendors, follows
            // ConsentComplianceChecker's rules.
            super.isChildDataAllowed(vendorId)
        }
    }
}
