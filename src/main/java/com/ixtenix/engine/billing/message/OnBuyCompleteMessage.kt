package com.ixtenix.engine.billing.message

import com.squareup.moshi.JsonClass

/** Message describing a completed purchase. */
@JsonClass(generateAdapter = true)
internal data class OnBuyCompleteMessage(
    val id: String,
    val transactionId: String,
    val price: Float?,
    val currencyId: String?,
)
