package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonClass

/**
 * SDK representation of in-app item and subscription
 *
 * @param id Product/SKU id
 * @param formattedPrice Formatted product local price
 * @param price Product price
 * @param formattedIntroductoryPrice Formatted introductory price for a product or subscription
 * @param introductoryPrice Introductory price for a product or subscription
 * @param currencyId Currency id
 * @param name Product name
 */
@JsonClass(generateAdapter = true)
data class SdkProductDetails(
    val id: String,
    val formattedPrice: String,
    val price: Double?,
    val formattedIntroductoryPrice: String?,
    val introductoryPrice: Double?,
    val currencyId: String?,
    val name: String? = null
)
