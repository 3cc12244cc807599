/*
 * Describes a product by id, numeric type and ad-removal flag; construction throws
 * IllegalStateException if no ProductType has that value.
 */
package com.ixtenix.engine.billing.message

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Product(
    val id: String,
    @Json(name = "t") val typeValue: Int,
    @Json(name = "rA") val removeAds: Boolean = true,
) {
    val type =
        ProductType.entries.firstOrNull { it.value == typeValue }
            ?: error("Invalid type: '$typeValue'")
}
