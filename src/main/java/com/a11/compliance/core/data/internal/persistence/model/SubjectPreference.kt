/*
 * Records one subject's stored preference: its version, its timestamp and a mutable result map.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubjectPreference(
    val version: String,
    val timestamp: Long,
    var result: MutableMap<String, Any?>? = null
)
