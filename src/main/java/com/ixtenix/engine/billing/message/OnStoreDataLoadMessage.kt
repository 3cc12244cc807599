package com.ixtenix.engine.billing.message

import com.squareup.moshi.JsonClass

/** Store data of a single product. */
@JsonClass(generateAdapter = true)
internal data class OnStoreDataLoadMessage(
    val id: String,
    val formattedIntroductoryPrice: String?,
    val introductoryPrice: Float?,
    val formattedPrice: String,
    val price: Float?,
    val currencyId: String?,
    val subscribed: Boolean?,
    val pending: Boolean,
)
