/*
 * Defines promo creatives; the button variant carries image and action links plus impression and
 * click tracker lists, with JSON keys url, imptrackers and clicktrackers.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

internal sealed class RtbPromoCreative {
    @JsonClass(generateAdapter = true)
    data class PromoButton(
        @Json(name = "url")
        val imageUrl: String,
        val actionUrl: String,
        @Json(name = "imptrackers")
        val impressionTrackers: List<String>,
        @Json(name = "clicktrackers")
        val clickTrackers: List<String>
    ) : RtbPromoCreative()
}
