/*
 * Holds one embedded promotion: its raw ad markup, an optional parsed payload, a fallback creative
 * type and a showCloseButtonAfter count. Payload is the JSON shape read by the generated adapter,
 * where every field except actionType defaults to an empty string or list.
 */
package com.ixtenix.felis.lanvitec.hub.data

import com.ixtenix.inventory.api.renderer.CreativeType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

internal data class EmbeddedPromotionData(
    val rawAdm: String,
    val payload: Payload? = null,
    val fallbackCreativeType: CreativeType,
    val showCloseButtonAfter: Int,
) {
    @JsonClass(generateAdapter = true)
    internal data class Payload(
        val actionType: EmbeddedPromotionActionType? = null,
        val actionUrl: String = "",
        @Json(name = "imptrackers")
        val impressionTrackers: List<String> = emptyList(),
        @Json(name = "clicktrackers")
        val clickTrackers: List<String> = emptyList(),
        @Json(name = "url")
        val imageUrl: String = "",
        val markup: String = "",
    )
}
