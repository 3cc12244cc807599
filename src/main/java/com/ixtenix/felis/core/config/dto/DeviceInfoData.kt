/*
 * Device settings under short JSON keys. "dOI" and "aWD" default to null when absent, while "dNs"
 * and "sBEs" have no default.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfoData(
    @Json(name = "dOI") val displayObstructionsInfo: DisplayObstructionsInfoData? = null,
    @Json(name = "dNs") val disableNotifications: String?,
    @Json(name = "sBEs") val batchBigQueryEvents: Boolean?,
    @Json(name = "aWD") val anrWatchDog: AnrWatchDogData? = null
)
