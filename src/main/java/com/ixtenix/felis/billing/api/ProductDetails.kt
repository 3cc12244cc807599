package com.ixtenix.felis.billing.api

/**
 * Narrows type to non-null. Prices and currency are nullable, so consumers must handle missing
 * values.
 */
interface ProductDetails : InAppProduct {
    /**
     * Product price amount
     */
    val price: Double?

    /**
     * Locale product currency code
     */
    val currencyCode: String

    val originalPrice: Double?

    /**
     * Short product title
     */
    val title: String?

    /**
     * Short product description
     */
    val description: String?

    /**
     * Existing user purchase
     */
    val purchase: Purchase?
    override val type: InAppProduct.InAppProductType
}
