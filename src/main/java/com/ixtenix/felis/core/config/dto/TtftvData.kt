/*
 * Holds one nullable flag that defaults to false when key "cIE" is absent.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TtftvData(
    @Json(name = "cIE")
    public val cinemaInterstitialEnabled: Boolean? = false
)
