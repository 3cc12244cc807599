/*
 * Pairs a purchase with the details of its product.
 */
package app.billing3

import com.ixtenix.felis.billing.core.domain.InAppProductDetails

data class PurchaseHistoryRecord(
        val product: InAppProductDetails,
        val purchase: InAppPurchase,
    )
