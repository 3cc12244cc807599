/*
 * Holds a stack trace string that Moshi writes under the key sT.
 */
package com.a11.compliance.core.analytics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StackTraceObj(
    @Json(name = "sT")
    val trace: String
)
