/*
 * Optional list of popup settings under the JSON key "ps", null when not supplied.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ext(
    @Json(name = "ps")
    val popupSettings: List<PopupSettings>? = null
)
