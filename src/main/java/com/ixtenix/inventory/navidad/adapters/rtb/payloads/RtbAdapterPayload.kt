/*
 * Holds a real-time-bidding adapter's configuration, which Moshi decodes from JSON with short key
 * names, and converts it to and from a plain map. toMap writes only the set properties, and
 * fromMap rebuilds an instance through safe casts.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import androidx.annotation.Keep
import com.ixtenix.felis.core.rtb.dto.RtbRequestImpressionTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RtbAdapterPayload(
    @Json(name = "t") val isTestMode: Boolean? = null,
    @Json(name = "rSU") val serverUrl: String? = null,
    @Json(name = "vPs") val hbValidPeriodSeconds: Int? = null,
    @Json(name = "aRT") val adRequestTimeoutSeconds: Int? = null,
    @Json(name = "bCs") var bidders: Map<String, RtbBidderPayload>? = null,
    @Json(name = "") val priceThreshold: Double? = 0.0,
    @Json(name = "pT") var priceTarget: String? = null,
    @Json(name = "bR") val openRtbRequest: RtbRequest? = null,
    @Json(name = "omE") val isOmEnabled: Boolean? = null,
    @Json(name = "aDS") var isDataSharingAllowed: Boolean? = null,
    @Json(name = "cR") val contentRating: Map<String, List<Int>>? = null,
    @Json(name = "cRD") val contentRatingDefault: String? = null,
    @Json(name = "iTs") val requestImpressionTypes: List<RtbRequestImpressionTypes>? = null,
    @Json(name = "rV") val rendererVersion: String? = null,
    @Json(name = "dAB")val disableAdaptiveBannerAdSize: Boolean? = null,
    @Json(name = "") val firstPartyDataEnabled: Boolean? = null
) {

    /**
     * Pairs each property with its key, then mapNotNull drops pairs whose value is null, so an
     * unset property leaves no entry and the result can be typed Map<String, Any>.
     */
    fun toMap(): Map<String, Any> = mapOf(
        "" to hbValidPeriodSeconds,
        "" to serverUrl,
        "" to bidders,
        "" to openRtbRequest,
        "" to isOmEnabled,
        "" to requestImpressionTypes,
        "" to priceTarget,
        "" to priceThreshold,
        "" to adRequestTimeoutSeconds,
        "" to isDataSharingAllowed,
        "" to contentRating,
        "" to contentRatingDefault,
        "" to isTestMode,
        "" to rendererVersion,
        "" to disableAdaptiveBannerAdSize,
        "" to firstPartyDataEnabled,
    ).mapNotNull { (key, value) -> value?.let { key to it } }.toMap()

    companion object {

        // Safe casts turn a missing key or a wrongly typed value into null instead of throwing.
        // Generic casts check only Map or List at runtime because of erasure, so wrong element
        // types fail later, on use. A missing priceThreshold becomes null here, not 0.0.
        @Suppress("UNCHECKED_CAST")
        fun fromMap(map: Map<String, *>) = RtbAdapterPayload(
            isTestMode = map[""] as? Boolean,
            serverUrl = map[""] as? String,
            hbValidPeriodSeconds = map[""] as? Int,
            adRequestTimeoutSeconds = map[""] as? Int,
            bidders = map[""] as? Map<String, RtbBidderPayload>,
            priceThreshold = map[""] as? Double,
            priceTarget = map[""] as? String,
            openRtbRequest = map[""] as? RtbRequest,
            isOmEnabled = map[""] as? Boolean,
            isDataSharingAllowed = map[""] as? Boolean,
            contentRating = map[""] as? Map<String, List<Int>>,
            contentRatingDefault = map[""] as? String,
            requestImpressionTypes = map[""] as? List<RtbRequestImpressionTypes>,
            rendererVersion = map[""] as? String,
            disableAdaptiveBannerAdSize = map[""] as? Boolean,
            firstPartyDataEnabled = map[""] as? Boolean,
        )
    }
}
