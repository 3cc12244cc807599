package com.a11.compliance.core.checker.regulation

import app.evaluator.EvaluatorFactory
import com.a11.compliance.core.checker.BaseComplianceChecker
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

/**
 * Base compliance checker shared by the regulation checkers.
 */
abstract class BaseRegulationChecker(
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
     * Whether a non-IAB vendor is allowed.
     * Uses the vendor list from the server first, then a fixed set of vendors allowed by default.
     */
    fun isNonIabVendorAllowed(vendorId: String?): Boolean {
        // A null vendor id is allowed without looking at stored items.
        if (vendorId == null) {
            return true
        }
        // A server entry always wins over the fixed list below, even when its consent is false.
        // Only the first item with a matching id counts.
        val vendorFromServer = persistenceDataController.getStoredItems()
            .firstOrNull { vendor -> vendor.id == vendorId }
        vendorFromServer?.let {
            return vendorFromServer.consent
        }

        // Vendors allowed when the server does not list them
        return when (vendorId) {
            "Gamecenter",
            "DreamingOf13plus",
            "Firebase",
            "Subscription" -> true
            "Outfit7",
            "Singular",
            "YouTube" -> true
            else -> false
        }
    }
}
