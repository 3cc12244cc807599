package com.a11.compliance.core.checker.regulation

import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.app.compliance.core.util.ComplianceLogger
import app.evaluator.EvaluatorFactory

/**
 * ThirdPartyVendorChecker evaluates compliance checks related to third-party vendors.
 * This class manages checks for third-party analytics, advertising, and child data collection,
 * considering the vendors' own third-party vendors and age verification.
 *
 * @param advertisingIdInfoManager Manager for handling advertising ID information.
 * @param persistenceDataController Data store for compliance settings.
 * @param sharedPreferencesData Provider for shared preferences data.
 * @param factory Factory for creating evaluators used in compliance checks.
 */
class ThirdPartyVendorChecker(
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    persistenceDataController: PersistenceDataStore,
    sharedPreferencesData: SharedPreferencesDataProvider,
    factory: EvaluatorFactory
) : BaseRegulationChecker(
    advertisingIdInfoManager,
    persistenceDataController,
    sharedPreferencesData,
    factory
) {
    /**
     * Checks if third-party analytics are allowed, based on whether the vendor's own
     * third-party vendors are allowed.
     *
     * @param vendorId Identifier for the vendor.
     * @return ComplianceCheckResult indicating if analytics are allowed.
     */
    override fun isThirdPartyAnalyticsAllowed(vendorId: String?): ComplianceCheckResult {
        // Only these two IDs are evaluated. Null or any other ID is denied.
        return when (vendorId) {
            "Firebase",
            "Singular" -> {
                // The age-limit flag carries the result of checking this vendor's own third-party
                // vendors, so one denied sub-vendor denies the vendor as a whole.
                createResultForCheck(
                    checkEnum = ComplianceChecks.THIRD_PARTY_ANALYTICS,
                    defaultValue = true,
                    vendorResult = isThirdPartyVendorAllowed(vendorId)
                )
            }

            else -> ComplianceCheckResult(false)
        }
    }

    /**
     * Returns a global compliance status that is always allowed.
     */
    override fun getGlobalStatus(): ComplianceCheckResult {
        // Fixed allow, independent of any stored check.
        return ComplianceCheckResult(true)
    }

    /**
     * Verifies if app rating is allowed.
     */
    override fun isAppRatingAllowed(vendorId: String?): ComplianceCheckResult {
        // Passes false as defaultValue, whereas ConsentComplianceChecker leaves the default to
        // createResultForCheck.
        return createResultForCheck(
            checkEnum = ComplianceChecks.RATE_APP,
            defaultValue = false
        )
    }

    /**
     * Checks if interest-based advertising is allowed for the specified vendor.
     * For jwsdk, every one of its configured third-party vendors has to be allowed.
     */
    override fun isInterestBasedAdvertisingAllowed(vendorId: String?): ComplianceCheckResult {
        return when (vendorId) {
            "jwsdk" -> {
                // The sub-vendor list is read from the INTEREST_BASED_ADS check's
                // vendorThirdPartyVendors map, keyed by this vendor ID. A missing check, map or
                // entry gives null, which is denied below.
                val thirdPartyVendors =
                    findComplianceCheck(ComplianceChecks.INTEREST_BASED_ADS)?.vendorThirdPartyVendors?.get(
                        vendorId
                    )
                thirdPartyVendors?.let { checkableVendors ->
                    checkableVendors.forEach {
                        // Each sub-vendor is evaluated through this same method.
                        if (!isInterestBasedAdvertisingAllowed(it).value) {
                            // Returns from the whole method on the first denied sub-vendor, and
                            // the rest are not checked.
                            return ComplianceCheckResult(false)
                        }
                    }
                    // An empty list passes the loop and is allowed, while a missing list is
                    // denied. For example, [] gives true and null gives false.
                    ComplianceCheckResult(true)
                } ?: ComplianceCheckResult(false)
            }

            else -> createResultForCheck(
                checkEnum = ComplianceChecks.INTEREST_BASED_ADS,
                defaultValue = true,
                vendorResult = isNonIabVendorAllowed(vendorId)
            )
        }
    }

    /**
     * Manages child data allowance based on vendor and consent rules.
     */
    override fun isChildDataAllowed(vendorId: String): ComplianceCheckResult {
        return when (vendorId) {
            "Gadsme" -> {
                if (hasEvaluator(ComplianceChecks.VENDOR_INITIALISATION, Evaluators.GADSME_INIT)) {
                    // When the evaluator is present, this class's interest-based check decides,
                    // and for this ID it takes the non-IAB else branch.
                    isInterestBasedAdvertisingAllowed(vendorId)
                } else if (isRemoteProtected(ComplianceChecks.VENDOR_INITIALISATION)) {
                    ComplianceLogger.info("remote protected mode active for VENDOR_INITIALISATION")
                    ComplianceCheckResult(
                        value = false,
                        failReason = ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE
                    )
                } else {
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
     * Determines if non-child content is allowed for a given vendor.
     */
    override fun isContentAllowed(vendorId: String?): ComplianceCheckResult {
        return createResultForCheck(
            checkEnum = ComplianceChecks.NON_KIDS_CONTENT
        )
    }

    /**
     * Checks if third-party vendors within a specified vendor are allowed to perform analytics.
     * Vendors other than Firebase and Singular are always allowed.
     */
    private fun isThirdPartyVendorAllowed(vendorId: String?): Boolean  {
        // True when no sub-vendor fails. A missing list makes the whole find chain null, and an
        // empty list makes find return null, so both count as allowed. This is the opposite of the
        // jwsdk case, where a missing list denies.
        return when (vendorId) {
            "Firebase",
            "Singular" -> {
                (findComplianceCheck(ComplianceChecks.THIRD_PARTY_ANALYTICS)?.vendorThirdPartyVendors?.get(
                    vendorId
                )?.find {
                    // find stops at the first sub-vendor whose THIRD_PARTY_ANALYTICS result is
                    // false.
                    !createResultForCheck(
                        checkEnum = ComplianceChecks.THIRD_PARTY_ANALYTICS,
                        defaultValue = true,
                        vendorResult = isNonIabVendorAllowed(it)
                    ).value
                } == null).also {
                    // Logs the final Boolean for this vendor after the null comparison.
                    ComplianceLogger.info("areVendorsThirdPartyVendorsAllowed - is vendor[$vendorId] allowed = $it")
                }
            }
            else -> true
        }
    }
}
