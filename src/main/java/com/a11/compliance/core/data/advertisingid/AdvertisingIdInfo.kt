package com.a11.compliance.core.data.advertisingid

/**
 * Represents the advertising ID information of a user.
 *
 * - id - The user's advertising ID or null if it is not available;
 * - isLimitAdTrackingEnabled - A boolean value that indicates if the user has enabled limiting ad tracking;
 */
data class AdvertisingIdInfo(
    /**
     * The user's advertising ID or null if it is not available.
     */
    val id: String?,
    /**
     * A boolean value that indicates if the user has enabled limiting ad tracking.
     */
    val isLimitAdTrackingEnabledValue: Boolean,
)
