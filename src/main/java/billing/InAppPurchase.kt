/*
 * Immutable record of one purchase's product id, token and state, with optional flags and fields
 * defaulting to false or null.
 */
package billing

import com.ixtenix.felis.billing.api.Purchase

data class InAppPurchase(
    val productId: String,
    val transactionId: String?,
    val token: String,
    val state: Purchase.PurchaseState,
    val isPromotional: Boolean = false,
    val custom: String? = null,
    val restoredFromHistory: Boolean = false,
    val paymentType: String? = null
)
