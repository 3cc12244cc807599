/*
 * Answers compliance checks while the app is in protected mode, where nearly every check returns
 * one shared non-compliant result tagged APP_PROTECTED_MODE_ACTIVE. The exceptions are few:
 * Gamecenter as an optional vendor always passes, and advertising passes unless ad tracking is
 * limited in ComplianceSettings while isTrackingAllowed is false. Three listed vendors may
 * initialise only when ad tracking is limited, and then as isTrackingAllowed says. Vendor info is
 * a fixed map whatever the id.
 */
package com.evvavex.core.checker.regulation

import ads.rewarded.factory.EvaluatorFactory
import app.context2.VendorInfo
import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.core.checker.BaseComplianceChecker
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.evvavex.core.ComplianceSettings
import com.evvavex.core.data.advertisingid.AdvertisingIdInfoManager

class ProtectedModeChecker(
    private val complianceSettingsRepository: ComplianceSettings,
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    persistenceDataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    factory: EvaluatorFactory,
) : BaseComplianceChecker(
    advertisingIdInfoManager, persistenceDataController,
    sharedPreferencesData, factory
) {
    /**
     * Omits TiktokDatalink, so that vendor always gets protectedModeResult on initialisation here.
     */
    private val protectedVendors = listOf("TrackingIO", "HuaweiAnalytics", "TiktokApplog")
    /**
     * Created once per checker and returned by every blocking override, so they all hand out the
     * same instance.
     */
    private val protectedModeResult = ComplianceCheckResult(false, ComplianceCheckResult.FailReason.APP_PROTECTED_MODE_ACTIVE)

    /**
     * vendorId is ignored, so each vendor is reported as non-IAB, system-opted-out and not past
     * the advertising age limit; the values are strings, not booleans.
     */
    override fun getVendorInfo(vendorId: String): VendorInfo {
        return VendorInfo(mapOf(
            "isIabVendor" to "false",
            "isSystemOptOut" to "true",
            "isAdvertisingAgeLimitPassed" to "false"
        ))
    }

    override fun checkThirdPartyAnalytics(vendorId: String?): ComplianceCheckResult = protectedModeResult

    override fun checkScreenRecording(): ComplianceCheckResult = protectedModeResult

    override fun checkRateApp(vendorId: String?): ComplianceCheckResult = protectedModeResult

    override fun checkSourceVendor(sourceVendorId: String): ComplianceCheckResult = protectedModeResult

    override fun checkVendorEvent(vendorId: String?): ComplianceCheckResult = protectedModeResult

    override fun checkVendorOptional(vendorId: String?): ComplianceCheckResult {
        // Exact match only; null or any other id returns protectedModeResult.
        return when (vendorId) {
            "Gamecenter" -> ComplianceCheckResult(true)
            else -> protectedModeResult
        }
    }

    override fun checkInterestBasedAds(vendorId: String?): ComplianceCheckResult = protectedModeResult

    override fun checkAdvertisingEnabled(): ComplianceCheckResult {
        // Traced cases: tracking limited and isTrackingAllowed() false gives protectedModeResult;
        // limited and allowed gives true; not limited gives true without asking isTrackingAllowed.
        return if (complianceSettingsRepository.isAdTrackingLimited()) {
            if (isTrackingAllowed()) ComplianceCheckResult(true) else protectedModeResult
        } else {
            ComplianceCheckResult(true)
        }
    }

    override fun checkDefault(): ComplianceCheckResult = protectedModeResult

    override fun checkVendorInitialisation(vendorId: String): ComplianceCheckResult {
        // Both conditions are required. TrackingIO with ad tracking not limited gets
        // protectedModeResult; with it limited, the result is isTrackingAllowed() built without an
        // explicit fail reason.
        return if (protectedVendors.contains(vendorId) && complianceSettingsRepository.isAdTrackingLimited()) {
            ComplianceCheckResult(isTrackingAllowed())
        } else protectedModeResult
    }

    override fun checkVendorAdvertising(vendorId: String?): ComplianceCheckResult = protectedModeResult

    override fun checkNonKidsContent(vendorId: String?): ComplianceCheckResult = protectedModeResult

    override fun checkDefaultOnly(): ComplianceCheckResult = protectedModeResult
}
