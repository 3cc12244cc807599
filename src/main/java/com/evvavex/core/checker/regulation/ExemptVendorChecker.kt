/*
 * Adds a fixed exemption list to the default regulation checks. Listed vendors initialise
 * according to isTrackingAllowed alone and skip the parent's vendor switch and
 * remote-protected-mode test. Unlisted vendors go to the parent unchanged. Screen recording always
 * passes, and the advertising-enabled check also reduces to isTrackingAllowed.
 */
package com.evvavex.core.checker.regulation

import ads.rewarded.factory.EvaluatorFactory
import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.evvavex.core.data.advertisingid.AdvertisingIdInfoManager

/**
 * Class that exempts few vendors from checks that are done
 */
class ExemptVendorChecker(
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    dataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory,
) : DefaultRegulationChecker(
    advertisingIdInfoManager, dataController,
    sharedPreferencesData, evaluatorFactory
) {
    /**
     * Names are matched exactly with contains. Unlike ProtectedModeChecker's list, this one
     * includes TiktokDatalink.
     */
    private val exemptVendors = listOf("TrackingIO", "HuaweiAnalytics", "TiktokApplog", "TiktokDatalink")

    override fun checkScreenRecording(): ComplianceCheckResult {
        return ComplianceCheckResult(true)
    }

    override fun checkAdvertisingEnabled(): ComplianceCheckResult {
        return ComplianceCheckResult(isTrackingAllowed())
    }

    override fun checkVendorInitialisation(vendorId: String): ComplianceCheckResult {
        // For example, "HuaweiAnalytics" returns isTrackingAllowed(), while "Firebase" falls
        // through to the parent's remote-protected-mode and isVendorAllowed logic.
        return if (exemptVendors.contains(vendorId)) {
            ComplianceCheckResult(isTrackingAllowed())
        } else {
            super.checkVendorInitialisation(vendorId)
        }
    }
}
