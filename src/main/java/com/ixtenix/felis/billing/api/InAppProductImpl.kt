/*
 * Holds a product's id, type and one flag as a value type whose equality compares all three
 * fields.
 */
package com.ixtenix.felis.billing.api

data class InAppProductImpl(
    override val id: String,
    override val type: InAppProduct.InAppProductType,
    val removeAds: Boolean,
) : InAppProduct {
    override fun isAvailable(): Boolean = removeAds
}
