/*
 * Holds one purchase: product id, transaction id, token and state, plus flags for promotion and
 * restore from history.
 */
package app.billing3

import com.ixtenix.felis.billing.api.Purchase

data class InAppPurchase(
    val productId: String,
    val transactionId: String?,
    val token: String,
    val state: Purchase.PurchaseState,
    val isPromotional: Boolean = false,
    val custom: String? = null,
    val restoredFromHistory: Boolean = false,
    val paymentType: String? = null,
)
