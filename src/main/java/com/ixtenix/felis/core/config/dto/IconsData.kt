/*
 * Icon settings read from JSON: a changeable flag, an optional icon name, and optional initial
 * silence days that default to null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IconsData(
    @Json(name = "changeableIcons") val changeableIcons: Boolean,
    @Json(name = "iconName") val iconName: String?,
    @Json(name = "initialSilenceTimeDays") val initialSilenceTimeDays: Int? = null
)
