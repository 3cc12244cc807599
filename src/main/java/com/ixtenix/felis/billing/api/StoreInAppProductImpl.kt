/*
 * Carries a product's store listing, prices and any existing purchase as a data class implementing
 * ProductDetails, so the same object also works wherever an InAppProduct is expected.
 * formattedPrice is required, while the numeric and introductory prices may be null.
 */
package com.ixtenix.felis.billing.api

data class StoreInAppProductImpl(
    override val id: String,
    override val type: InAppProduct.InAppProductType,
    val removeAds: Boolean,
    val formattedPrice: String,
    override val price: Double?,
    val formattedIntroductoryPrice: String?,
    val introductoryPrice: Double?,
    val currencyId: String?,
    override val purchase: Purchase?,
) : ProductDetails {
    override fun isAvailable(): Boolean = removeAds
    override val currencyCode: String
        get() = formattedPrice
    override val description: String?
        get() = formattedIntroductoryPrice
    override val originalPrice: Double?
        get() = introductoryPrice
    override val title: String?
        get() = currencyId
}
