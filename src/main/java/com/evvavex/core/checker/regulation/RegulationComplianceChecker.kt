/*
 * Adds to the base compliance checker a shared rule for vendors outside the IAB framework, read
 * from the persisted non-IAB vendor list. The GDPR checker uses it as its fallback path when a
 * vendor has no IAB id or no consent string is stored.
 */
package com.evvavex.core.checker.regulation

import com.a11.compliance.core.checker.BaseComplianceChecker
import com.evvavex.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import ads.rewarded.factory.EvaluatorFactory

abstract class RegulationComplianceChecker(
  advertisingIdInfoManager: AdvertisingIdInfoManager,
  persistenceDataController: PersistenceDataController,
  sharedPreferencesData: SharedPreferencesDataProvider,
  factory: EvaluatorFactory,
) : BaseComplianceChecker(
  advertisingIdInfoManager,
  persistenceDataController,
  sharedPreferencesData,
  factory,
) {
  /**
   * Whether a non-IAB vendor is allowed: the stored vendor consent decides,
   * otherwise only the known vendors are allowed.
   */
  fun isNonIabVendorAllowed(vendorName: String?): Boolean {
    // The first list entry with a matching id decides. With no entry, the listed names default to
    // allowed and any other name defaults to denied, so an unlisted name with no entry returns
    // false.
    return when (vendorName) {
      null -> true
      "Gamecenter", "DreamingOf13plus", "Firebase", "Subscription", "Outfit7", "Singular", "YouTube" -> {
        persistenceDataController.nonIabVendorList.firstOrNull {
          it.id == vendorName
        }?.consent ?: true
      }
      else ->
        persistenceDataController.nonIabVendorList.firstOrNull {
          it.id == vendorName
        }?.consent ?: false
    }
  }
}
