/*
 * Pairs a product's details with the purchase made for it.
 */
package billing

import com.ixtenix.felis.billing.core.domain.InAppProductDetails

data class PurchaseHistoryRecord(
    val product: InAppProductDetails,
    val purchase: InAppPurchase
)
