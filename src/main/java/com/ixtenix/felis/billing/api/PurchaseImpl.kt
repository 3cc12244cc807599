/*
 * Holds one purchase as an immutable data class whose interface properties read straight from its
 * constructor values. Equality, hashing and copy cover all six of those values, including the
 * private receipt.
 */
package com.ixtenix.felis.billing.api

data class PurchaseImpl(
    override val state: Purchase.PurchaseState,
    private val verificationData: Purchase.PurchaseReceipt?,
    val isConfirmed: Boolean,
    val isPromotional: Boolean,
    override val transactionId: String,
    override val paymentType: String?,
) : Purchase {
    override val receipt: Purchase.PurchaseReceipt?
        get() = verificationData
    override val isAcknowledged: Boolean
        get() = isPromotional
    override val isAutoRenewing: Boolean
        get() = isConfirmed
}
