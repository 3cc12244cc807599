package com.a11.compliance.core.checker.regulation

import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import app.evaluator.EvaluatorFactory

/**
 * A compliance checker for app ratings, extending from `ConsentComplianceChecker`.
 * This class specifically checks the allowance for prompting app ratings from users.
 *
 * @constructor Creates an instance of RateAppComplianceChecker.
 *
 * @param advertisingIdInfoManager Manages advertising ID information.
 * @param dataController Data store for compliance settings.
 * @param sharedPreferencesData Provider for shared preferences data.
 * @param evaluatorFactory Factory for creating evaluators used in compliance checks.
 */
internal class RateAppComplianceChecker(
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
     * Retrieves the global compliance status for the application.
     * This check always returns true, indicating general compliance status.
     *
     * @return ComplianceCheckResult with a true value.
     */
    override fun getGlobalStatus(): ComplianceCheckResult {
        // Replaces the parent's SCREEN_RECORDING-based global status with a fixed allow.
        return ComplianceCheckResult(true)
    }

    /**
     * Checks if rating the app is allowed, evaluating the rate app check with a false default.
     *
     * @param vendorId The identifier for the app store vendor (unused in this context).
     * @return ComplianceCheckResult indicating whether app rating is allowed or not.
     */
    override fun isAppRatingAllowed(vendorId: String?): ComplianceCheckResult {
        // Differs from the parent only by passing false as defaultValue. vendorId is still
        // ignored, so every vendor gets the same result.
        return createResultForCheck(
            checkEnum = ComplianceChecks.RATE_APP,
            defaultValue = false
        )
    }
}
