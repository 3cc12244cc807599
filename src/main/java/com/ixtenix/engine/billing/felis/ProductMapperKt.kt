/*
 * Builds the library's InAppProduct list from engine Product entries, keeping their order, copying
 * id and removeAds, and translating each product type.
 */
package com.ixtenix.engine.billing.felis

import com.ixtenix.engine.billing.message.Product
import com.ixtenix.engine.billing.message.ProductType
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl

fun List<Product>.toInAppProducts(): List<InAppProduct> {
    val products = mutableListOf<InAppProduct>()

    forEach {
        // Only this exact id is skipped, so the result can be shorter than the input.
        if (it.id == "com.ixtenix.mytalkinghank.unlock.fireman") return@forEach
        products.add(
            InAppProductImpl(
                it.id,
                when (it.type) {
                    // Any type outside these three reaches error(), which throws
                    // IllegalStateException and aborts the whole conversion.
                    ProductType.Consumable -> InAppProduct.InAppProductType.Consumable
                    ProductType.NonConsumable -> InAppProduct.InAppProductType.NonConsumable
                    ProductType.Subscription -> InAppProduct.InAppProductType.Subscription
                    else -> error("invalid product type")
                },
                it.removeAds
            )
        )
    }

    return products
}
