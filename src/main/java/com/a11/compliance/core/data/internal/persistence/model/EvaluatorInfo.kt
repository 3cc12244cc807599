/*
 * Pairs an evaluator id under "id" with optional string parameters under "p", defaulting to null.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EvaluatorInfo(
    @Json(name = "id") val id: Evaluators,
    @Json(name = "p") val parameters: Map<String, String>? = null
)
