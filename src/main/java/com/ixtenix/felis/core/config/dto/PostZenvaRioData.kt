/*
 * Holds the userAgeGroup and gapiPlayerId strings, both required, under the JSON keys uAG and
 * gPId.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostZenvaRioData(
        @Json(name = "uAG")
        val userAgeGroup: String,
        @Json(name = "gPId")
        val gapiPlayerId: String
)
