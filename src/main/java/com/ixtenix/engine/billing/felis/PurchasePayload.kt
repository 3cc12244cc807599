/*
 * Holds a purchase's type id and config JSON, serialized under the short keys t and c.
 */
package com.ixtenix.engine.billing.felis

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class PurchasePayload(
    @Json(name = "t") val typeId: String,
    @Json(name = "c") val configJson: String,
)
