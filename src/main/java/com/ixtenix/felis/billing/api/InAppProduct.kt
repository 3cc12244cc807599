package com.ixtenix.felis.billing.api

import androidx.annotation.Keep

/**
 * type is non-null here, in ProductDetails and in InAppProductImpl.
 */
interface InAppProduct {
    /**
     * SKU id of the product
     */
    val id: String

    /**
     * Product type
     */
    val type: InAppProductType

    /**
     * If product removes ads or not
     */
    fun isAvailable(): Boolean

    @Keep
    enum class InAppProductType { Consumable, NonConsumable, Subscription }
}
