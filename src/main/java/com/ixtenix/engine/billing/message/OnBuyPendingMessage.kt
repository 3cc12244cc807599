package com.ixtenix.engine.billing.message

import com.squareup.moshi.JsonClass

/** Message for a purchase that is pending. */
@JsonClass(generateAdapter = true)
internal data class OnBuyPendingMessage(
    val id: String,
)
