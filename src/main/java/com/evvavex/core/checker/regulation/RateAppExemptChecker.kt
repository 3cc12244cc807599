/*
 * Variant of the default regulation checker that lets screen recording pass unconditionally and
 * checks rate app with requiresPackageEnabled set to false. Every other check, vendor
 * initialisation included, comes from DefaultRegulationChecker unchanged.
 */
package com.evvavex.core.checker.regulation

import ads.rewarded.factory.EvaluatorFactory
import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.evvavex.core.data.advertisingid.AdvertisingIdInfoManager

class RateAppExemptChecker (
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    dataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory,
) : DefaultRegulationChecker(
    advertisingIdInfoManager, dataController,
    sharedPreferencesData, evaluatorFactory
) {

    /**
     * Compliant without consulting stored checks or consent.
     */
    override fun checkScreenRecording(): ComplianceCheckResult {
        return ComplianceCheckResult(true)
    }

    /**
     * vendorId is ignored; the only difference from the parent is requiresPackageEnabled = false,
     * so the package requirement is not applied to rate app.
     */
    override fun checkRateApp(vendorId: String?): ComplianceCheckResult {
        return createResultForCheck(
            complianceCheck = ComplianceChecks.RATE_APP,
            requiresPackageEnabled = false
        )
    }

}
