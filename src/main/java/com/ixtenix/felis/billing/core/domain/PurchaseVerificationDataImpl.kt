/*
 * Records a purchase receipt's validity, optional price and optional subscription expiration for
 * Moshi serialization.
 */
package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.Purchase
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseVerificationDataImpl(
    override val isValid: Boolean,

    override val purchasePrice: PurchasePriceImpl? = null,

    private val subscriptionExpirationDate: Long? = null,
) : Purchase.PurchaseReceipt {
    /**
     * The timestamp reported is the expiration date, null when unset.
     */
    override fun getTimestamp() = subscriptionExpirationDate
}
