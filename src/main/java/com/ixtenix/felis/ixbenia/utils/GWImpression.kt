/*
 * Holds one impression record whose short JSON keys map onto named fields; only the signature and
 * payload may be null.
 */
package com.ixtenix.felis.ixbenia.utils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GWImpression(
    @Json(name = "s") val signature: String?,
    @Json(name = "cP") val payload: String?,
    @Json(name = "id") val itemId: String,
    @Json(name = "lx") val rowId: Int,
    @Json(name = "ly") val columnId: Int,
)
