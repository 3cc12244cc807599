/*
 * Describes the outcome of a purchase flow as a closed set of cases, each tied to the product it
 * concerns, so a when over it can be exhaustive without an else branch.
 */
package com.ixtenix.felis.billing.api

sealed class PurchaseResult(val product: InAppProduct) {
    /**
     * Only Success and Restored carry isConfirmed.
     */
    class Success(product: InAppProduct, val purchase: Purchase, val isConfirmed: Boolean) : PurchaseResult(product)

    class Pending(product: InAppProduct, val purchase: Purchase) : PurchaseResult(product)
    class Acknowledged(product: InAppProduct, val purchase: Purchase) : PurchaseResult(product)
    /**
     * Failure is the only case without a Purchase; it carries a BillingError instead.
     */
    class Failure(product: InAppProduct, val reason: BillingError) : PurchaseResult(product)
    class Cancelled(product: InAppProduct, val purchase: Purchase) : PurchaseResult(product)
    class Owned(product: InAppProduct, val purchase: Purchase) : PurchaseResult(product)
    /**
     * details is passed up as the product, which compiles because ProductDetails is a subtype of
     * InAppProduct.
     */
    class DetailedPurchase(val details: ProductDetails, val purchase: Purchase) : PurchaseResult(details)
    class Restored(product: InAppProduct, val purchase: Purchase, val isConfirmed: Boolean) : PurchaseResult(product)
    class Consumed(product: InAppProduct, val purchase: Purchase) : PurchaseResult(product)
}
