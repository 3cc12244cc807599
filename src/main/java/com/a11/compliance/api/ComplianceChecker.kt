package com.a11.compliance.api

import com.a11.compliance.api.data.ComplianceCheckResult
import vendorcheck.VendorCheckData

/**
 * This interface is used to check whether the application is allowed to use particular
 * data or features.
 * */
interface ComplianceChecker {
    /**
     * Method used for checking if the third-party analytics tool is allowed to gather and use
     * user analytics data.
     *
     * @param analyticsVendor The analytics vendor identifier.
     *
     * @return ComplianceCheckResult with value true if the feature is allowed, otherwise
     * value false and a FailReason
     */
    fun isThirdPartyAnalyticsAllowed(analyticsVendor: String? = null): ComplianceCheckResult

    /**
     * Method used for checking if the sharing of basic advertising user data (i.eg. location,
     * device info, etc.) with third party is allowed.
     * @return ComplianceCheckResult with value true if the feature is allowed, otherwise
     * value false and a FailReason
     */
    fun isAdvertisingUserDataSharingAllowed(advertisingVendor: String? = null): ComplianceCheckResult

    /**
     * Method used for checking if the third-party library can personalize content based on
     * the user's behavior, preferences and demographics.
     *
     * @return ComplianceCheckResult with value true if the feature is allowed, otherwise
     * value false and a FailReason
     */
    fun isPersonalizationAllowed(): ComplianceCheckResult

    /**
     * Method used for checking if device IDs may be accessed.
     *
     * @return ComplianceCheckResult with value true if the feature is allowed, otherwise
     * value false and a FailReason
     */
    fun isDeviceIdAllowed(): ComplianceCheckResult

    /**
     * Method used for checking if user profiling is allowed.
     *
     * @return ComplianceCheckResult with value true if the feature is allowed, otherwise
     * value false and a FailReason
     *
     */
    fun isUserProfilingAllowed(): ComplianceCheckResult

    /**
     * Method used for checking if third-party library can show ads based on users topic of interest.
     *
     * @return ComplianceCheckResult with value true if the feature is allowed, otherwise
     * value false and a FailReason
     */
    fun isInterestBasedAdvertisingAllowed(advertisingVendor: String? = null): ComplianceCheckResult

    /**
     * Method used for checking whether the child's personal data may be processed and sent
     * to the given vendor.
     *
     * @return ComplianceCheckResult with value true if the feature is allowed, otherwise
     * value false and a FailReason
     */
    fun isChildDataAllowed(vendor: String): ComplianceCheckResult

    /**
     * Method used for checking whether app is allowed to share and load third-party web content
     * to the user.
     *
     * @return ComplianceCheckResult with value true if the feature is allowed, otherwise
     * value false and a FailReason
     */
    fun isContentAllowed(vendor: String? = null): ComplianceCheckResult

    /**
     * Method used for checking if app rating is allowed.
     * @return ComplianceCheckResult with value true if the feature is allowed, otherwise
     * value false and a FailReason
     */
    fun isAppRatingAllowed(vendor: String? = null): ComplianceCheckResult

    /**
     * Method used for checking if third-party crash reporting library is allowed to gather and use
     * crash report user data.
     * @return ComplianceCheckResult with value true if the feature is allowed, otherwise
     * value false and a FailReason
     */
    fun isCrashReportingAllowed(): ComplianceCheckResult

    /**
     * Method used for checking if other library can request for user account on behalf of the
     * application.
     * @return ComplianceCheckResult with value true if the feature is allowed, otherwise
     * value false and a FailReason
     */
    fun isThirdPartyUserAccountAllowed(accountProvider: String? = null): ComplianceCheckResult

    /**
     * Method used for checking if library can request for in-app purchase on behalf of the
     * application.
     * @return ComplianceCheckResult with value true if the feature is allowed, otherwise
     * value false and a FailReason
     */
    fun isInAppPurchaseAllowed(paymentProvider: String? = null): ComplianceCheckResult

    /**
     * Method used for checking if user location can be accessed by third-party vendor.
     * @return ComplianceCheckResult with value true if the feature is allowed, otherwise
     * value false and a FailReason
     */
    fun isLocationDataAllowed(locationProvider: String?): ComplianceCheckResult




    /**
     * Method used for checking the overall compliance status of the app.
     * @return ComplianceCheckResult with value true if the app is compliant, otherwise
     * value false and a FailReason
     */
    fun getGlobalStatus(): ComplianceCheckResult

    /**
     * Data holder used for in-compliance check only
     * */
    fun getTcfConsent(vendorId: String?): VendorCheckData
}
