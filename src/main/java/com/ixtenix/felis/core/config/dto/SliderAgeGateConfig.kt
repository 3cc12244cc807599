/*
 * Holds one required integer, read from and written to key "tId".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SliderAgeGateConfig(
    @Json(name = "tId")
    public val typeId: Int
)
