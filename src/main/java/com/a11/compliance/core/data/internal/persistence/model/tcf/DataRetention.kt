/*
 * Retention periods: an optional standard period plus per-purpose and per-special-purpose maps
 * keyed by string.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataRetention(
    val stdRetention: Int?,
    val purposes: Map<String, Int> = emptyMap(),
    val specialPurposes: Map<String, Int> = emptyMap(),
)
