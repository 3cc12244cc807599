/*
 * Holds one in-app product's identity, type and prices as a Moshi-serializable record implementing
 * InAppProduct.
 */
package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.InAppProduct
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InAppProductDetails(
    override val id: String,
    override val type: InAppProduct.InAppProductType,
    val removeAds: Boolean = true,
    val formattedPrice: String,
    val price: Double?,
    val formattedIntroductoryPrice: String?,
    val introductoryPrice: Double?,
    val currencyId: String?,
    val name: String? = null
) : InAppProduct {
    /**
     * Availability is just the removeAds flag, which is true by default when JSON omits it.
     */
    override fun isAvailable(): Boolean = removeAds
}
