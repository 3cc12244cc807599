/*
 * Top-level embedded promotion response: a showCloseButtonAfter count and an untyped config value.
 */
package com.ixtenix.felis.lanvitec.hub.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class EmbeddedPromotionResponse(
    val showCloseButtonAfter: Int,
    val embeddedAdConfig: Any,
)
