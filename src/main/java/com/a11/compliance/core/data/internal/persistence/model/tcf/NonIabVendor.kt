/*
 * Records one vendor's id, name, optional timestamp and consent flag, which defaults to false.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NonIabVendor(
    val id: String,
    val name: String,
    val consent: Boolean = false,
    val timestamp: Long?,
)
