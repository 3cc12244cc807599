/*
 * Turns product details into store-data messages. The list function maps each element with the
 * single-item mapping and keeps the input order.
 */
package com.ixtenix.engine.billing.felis

import com.ixtenix.engine.billing.message.OnStoreDataLoadMessage
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.ProductDetails
import com.ixtenix.felis.billing.api.Purchase

/** Maps [ProductDetails] to an [OnStoreDataLoadMessage]. */
internal fun ProductDetails.toStoreDataLoadMessage(): OnStoreDataLoadMessage {
    // This is null for any type other than Subscription. For a subscription it is true only when
    // the purchase state is Purchased, and false when there is no purchase, because a null state
    // never equals Purchased.
    val subscribed = if (type == InAppProduct.InAppProductType.Subscription) {
        purchase?.state == Purchase.PurchaseState.Purchased
    } else {
        null
    }
    // pending is true only for a purchase in the Pending state, so a missing purchase gives false.
    return OnStoreDataLoadMessage(
        id = id,
        formattedIntroductoryPrice = originalPrice,
        introductoryPrice = introductoryPrice?.toFloat(),
        formattedPrice = currencyCode,
        price = price?.toFloat(),
        currencyId = title,
        subscribed = subscribed,
        pending = purchase?.state == Purchase.PurchaseState.Pending,
    )
}

internal fun List<ProductDetails>.toStoreDataLoadMessages(): List<OnStoreDataLoadMessage> {
    return map { it.toStoreDataLoadMessage() }
}
