/*
 * Holds an optional list of ad units read from the JSON key "aUs".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanviTecData(
    @Json(name = "aUs") val adUnits: List<AdUnitData>?
)
