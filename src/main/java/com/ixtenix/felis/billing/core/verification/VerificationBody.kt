/*
 * Request payload describing one purchase for verification, serialized by a generated Moshi
 * adapter. The @Json annotations give several properties short wire names, such as id for
 * purchaseToken. Nullable properties may be absent when reading, and all others are required.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class VerificationBody(
    val appId: String,
    @Json(name = "pP") val promotionalPurchase: Boolean,
    val timestamp: Long,
    @Json(name = "id")
    val purchaseToken: String,
    val orderId: String?,
    val productId: String,
    @Json(name = "pT") val productType: VerificationProductType,
    @Json(name = "rA") val removeAds: Boolean,
    val subscriptionId: String?,
    val price: String?,
    @Json(name = "fP") val formattedPrice: String?,
    val currency: String?,
    @Json(name = "mCC")val marketplaceCountryCode: String?,
    @Json(name = "pS") val purchaseState: String?,
    @Json(name = "rFH") val restoredFromHistory: Boolean
)
