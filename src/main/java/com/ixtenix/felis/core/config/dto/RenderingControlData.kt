/*
 * Holds two nullable rendering settings, read from and written to JSON under the keys "sAL" and
 * "sCBA".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RenderingControlData(
    @field:Json(name = "sAL") val showAdLabel: Boolean?,
    @field:Json(name = "sCBA") val showCloseButtonAfter: Int?,
)
