/*
 * Holds one bidder's network id, renderer ids and rendering control map, each defaulting to null,
 * read and written under short JSON keys.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
public data class RtbBidderPayload(
    @Json(name = "n") public val networkId: String? = null,
    @Json(name = "rPAAIs") public var rendererIds: List<String?,>? = null,
    @Json(name ="iRC") public val interstitialRenderingControlMap: Map<String,Any>? = null
)
