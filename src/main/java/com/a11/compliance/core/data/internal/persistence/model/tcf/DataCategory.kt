/*
 * A data category record with a numeric id, a name and an optional description.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataCategory(
    val id: Int,
    val name: String,
    val description: String? = null,
)
