package com.ixtenix.felis.billing.api

import androidx.annotation.RestrictTo

/**
 * Sealed, so a when over updates can be exhaustive. Most constructors are restricted to the
 * library group, while PurchaseFailed is open to the wider group prefix, so apps only receive
 * these events.
 */
sealed class PurchaseUpdate(
    /**
     * Client friendly product details, contains only local information
     */
    val product: InAppProduct,
) {

    /**
     * This event is first dispatched once a product purchase has successfully completed.
     */
    class PurchaseSucceeded @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct,
        val purchase: Purchase,
        val promotional: Boolean,
    ) : PurchaseUpdate(product)

    /**
     * This event is dispatched once a product purchase has successfully acknowledged.
     */
    class PurchaseAcknowledged @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct,
        val purchase: Purchase
    ) : PurchaseUpdate(product)

    /**
     * This event is dispatched once a product purchase has successfully consumed.
     */
    class PurchaseConsumed @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct,
        val purchase: Purchase
    ) : PurchaseUpdate(product)

    /**
     * This event is dispatched once a previous product purchase has Cancelled.
     */
    class PurchaseCanceled @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct,
        val purchase: Purchase
    ) : PurchaseUpdate(product)

    /**
     * This event is dispatched once a previous product purchase has restored.
     */
    class PurchaseRestored @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct,
        val purchase: Purchase
    ) : PurchaseUpdate(product)

    /**
     * This event is dispatched once there has been a product details info update.
     */
    class PurchaseDetailsUpdated @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        val details: ProductDetails,
        val purchase: Purchase
    ) : PurchaseUpdate(details)

    /**
     * This event is dispatched once there has been a previous product purchase started and
     * pending confirmation.
     */
    class PurchasePending @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct,
        val purchase: Purchase,
        val confirmed: Boolean,
    ) : PurchaseUpdate(product)

    /**
     * This event is dispatched once a product purchase has an exception or invalid state.
     */
    class PurchaseFailed @RestrictTo(
        RestrictTo.Scope.LIBRARY_GROUP_PREFIX
    ) constructor(
        product: InAppProduct,
        val reason: PurchaseFailureReason
    ) : PurchaseUpdate(product)

    /**
     * This event is dispatched once a product purchase has an unconsumed state.
     */
    class PurchaseUnconsumed @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        product: InAppProduct,
        val purchase: Purchase
    ) : PurchaseUpdate(product)
}
