/*
 * Converts ProductDetails into OnStoreDataLoadMessage values, turning prices into Floats and
 * deriving flags from the purchase state.
 */
package com.ixtenix.engine.billing.felis

import com.ixtenix.engine.billing.message.OnStoreDataLoadMessage
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.ProductDetails
import com.ixtenix.felis.billing.api.Purchase

/**
 * Non-subscriptions get a null subscription flag, and a missing purchase makes the pending flag
 * false.
 */
internal fun ProductDetails.toStoreDataLoadMessage(): OnStoreDataLoadMessage = OnStoreDataLoadMessage(
    id,
    description,
    this.originalPrice?.toFloat(),
    this.currencyCode,
    this.price?.toFloat(),
    this.title,
    if (this.type == InAppProduct.InAppProductType.Subscription) this.purchase?.state == Purchase.PurchaseState.Purchased else null,
    (this.purchase?.state == Purchase.PurchaseState.Pending)
)

/**
 * The output keeps the input order, with one message for each entry.
 */
internal fun List<ProductDetails>.toStoreDataLoadMessages(): List<OnStoreDataLoadMessage> =
    map { it.toStoreDataLoadMessage() }
