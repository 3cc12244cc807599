/*
 * Optional debug settings read from "sNDB" and "dBVU"; either may be null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DebugGridConfigData(
    @Json(name = "sNDB") val showNativeDebugMenu: Boolean?,
    @Json(name = "dBVU") val devBackendVersionUsed: String?
)
