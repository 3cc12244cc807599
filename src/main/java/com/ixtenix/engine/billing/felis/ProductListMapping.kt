package com.ixtenix.engine.billing.felis

import com.ixtenix.engine.billing.message.Product
import com.ixtenix.engine.billing.message.ProductType
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.api.InAppProductImpl

/** Maps [Product]s to Felis in-app products, leaving out the fireman unlock. */
internal fun List<Product>.toInAppProducts(): List<InAppProductImpl> = mapNotNull { product ->
    // The fireman unlock product is left out of the list.
    if (product.productId == "com.ixtenix.mytalkinghank.unlock.fireman") return@mapNotNull null

    // This when is exhaustive, so adding a ProductType stops compilation until it is mapped here.
    val type = when (product.type) {
        ProductType.Consumable -> InAppProductType.Consumable
        ProductType.NonConsumable -> InAppProductType.NonConsumable
        ProductType.Subscription -> InAppProductType.Subscription
    }
    // removeAds is passed through unchanged.
    InAppProductImpl(product.productId, type, product.removeAds)
}
