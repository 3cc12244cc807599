/*
 * Wraps a single required string id read from the JSON key "id".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExternalAppData(
    @Json(name = "id")
    val id: String
)
