/*
 * Pairs a purchase price with its currency, serialized under the short JSON keys p and cI.
 */
package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.Purchase
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchasePriceImpl(
    @Json(name = "p")
    override val price: Double,
    @Json(name = "cI")
    private val currencyId: String
) : Purchase.PurchaseReceipt.PurchasePriceInfo {
    /**
     * Returns the private currencyId as the currency code.
     */
    override fun getCurrencyCode(): String = currencyId
}
