/*
 * A feature entry: an id, a name, an optional description and a list of illustration strings that
 * defaults to empty.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Feature(
    val id: Int,
    val name: String,
    val description: String? = null,
    val illustrations: List<String> = emptyList(),
)
