package com.ixtenix.compliance.api

import app.context.VendorInfo
import com.ixtenix.compliance.api.data.ComplianceCheckResult

/**
 * Checks whether actions are allowed by the required consents, age limits and regulations.
 */
interface ComplianceChecker {
    /**
     * Checks if protected mode is active.
     *
     * @return result with its success being the status of protected mode.
     */
    fun checkProtectedMode(): ComplianceCheckResult

    /**
     * Checks if app rating is allowed by all required consents, age limits and regulations.
     *
     * @param vendorId id of the vendor
     *
     * @return result with its success being the status of the allowance of app rating.
     * @see ComplianceCheckResult.FailReason for the list of possible issues
     * that prevented the action
     */
    fun isAppRatingAllowed(vendorId: String? = null): ComplianceCheckResult

    /**
     * Checks if advertising user data is allowed to be shared by all required consents,
     * age limits and regulations.
     *
     * @param vendorId id of the vendor
     *
     * @return result with its success being the status of the allowance of advertising
     * user data sharing.
     * @see ComplianceCheckResult.FailReason for the list of possible issues
     * that prevented the action
     */
    fun isAdvertisingUserDataSharingAllowed(vendorId: String? = null): ComplianceCheckResult

    /**
     * Checks if interest based advertising is allowed by all required consents,
     * age limits and regulations.
     *
     * @param vendorId id of the vendor
     *
     * @return result with its success being the status of the allowance of interest based
     * advertising.
     * @see ComplianceCheckResult.FailReason for the list of possible issues
     * that prevented the action
     */
    fun isInterestBasedAdvertisingAllowed(vendorId: String? = null): ComplianceCheckResult

    /**
     * Checks whether third party user accounts are allowed by all required consents,
     * age limits and regulations.
     *
     * @param vendorId id of the vendor
     *
     * @return result with its success being the status of the allowance of 3rd party user
     * account.
     * @see ComplianceCheckResult.FailReason for the list of possible issues
     * that prevented the action
     */
    fun isThirdPartyUserAccountAllowed(vendorId: String? = null): ComplianceCheckResult

    /**
     * Checks whether the third party analytics are allowed to be used by all
     * required consents, age limits and regulations.
     *
     * @param vendorId id of the vendor
     *
     * @return result with its success being the status of the allowance of third party
     * analytics.
     * @see ComplianceCheckResult.FailReason for the list of possible issues
     * that prevented the action
     */
    fun isThirdPartyAnalyticsAllowed(vendorId: String? = null): ComplianceCheckResult

    /**
     * Checks whether in app purchases are allowed by all required consents,
     * age limits and regulations.
     *
     * @param vendorId id of the vendor
     *
     * @return result with its success being the status of the allowance of IAP.
     * @see ComplianceCheckResult.FailReason for the list of possible issues
     * that prevented the action
     */
    fun isInAppPurchaseAllowed(
        vendorId: String? = null,
    ): ComplianceCheckResult

    /**
     * Checks whether content is allowed by all required consents, age limits
     * and regulations.
     *
     * @param vendorId id of the vendor
     *
     * @return result with its success being the status of the allowance of showing
     * content.
     * @see ComplianceCheckResult.FailReason for the list of possible issues
     * that prevented the action
     */
    fun isContentAllowed(
        vendorId: String? = null,
    ): ComplianceCheckResult

    /**
     * Checks the system-level consent.
     *
     * @see ComplianceCheckResult.FailReason for the list of possible issues
     * that prevented the action
     */
    fun checkSystemConsent(): ComplianceCheckResult

    /**
     * Checks if the app-level consent is given.
     *
     * @see ComplianceCheckResult.FailReason for the list of possible issues
     * that prevented the action
     */
    fun checkAppConsent(): ComplianceCheckResult

    /**
     * Checks the consent of a vendor.
     *
     * @param vendorId id of the vendor
     *
     * @return success being consent given or not.
     */
    fun checkVendorConsent(vendorId: String): ComplianceCheckResult

    /**
     * Checks if the vendor age limit has passed.
     *
     * @param vendorId id of the vendor
     */
    fun checkVendorAgeLimit(vendorId: String): ComplianceCheckResult

    /**
     * Gets the current consent details of a vendor.
     *
     * @param vendorId id of the vendor
     *
     * @return VendorInfo data object with consent details on this vendor.
     */
    fun getConsentDetails(vendorId: String): VendorInfo?
}
