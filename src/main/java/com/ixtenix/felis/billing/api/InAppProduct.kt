package com.ixtenix.felis.billing.api

import androidx.annotation.Keep

/**
 * type is nullable here but non-null in ProductDetails and InAppProductImpl.
 */
interface InAppProduct {
    /**
     * SKU id of the product
     */
    val id: String

    /**
     * Product type
     */
    val type: InAppProductType?

    /**
     * If product removes ads or not
     */
    val isRemoveAds: Boolean

    @Keep
    enum class InAppProductType { Consumable, NonConsumable, Subscription }
}
