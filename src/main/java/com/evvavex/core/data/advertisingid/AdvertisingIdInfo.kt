/*
 * Holds an advertising ID, which may be null, and its limit-tracking flag.
 */
package com.evvavex.core.data.advertisingid

data class AdvertisingIdInfo(
    val id: String?,
    val isLimitAdTrackingEnabled: Boolean,
)
