/*
 * Holds one collector entry as read from JSON, with short keys mapped by the Json annotations.
 * Every field has a default, so any subset of keys still produces a complete object, and show is
 * the only field that can change after construction.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubjectPreferenceCollector(
    @Json(name = "id")
    val id: String = "undefined",
    @Json(name = "v")
    val version: String = "undefined",
    @Json(name = "e")
    val editable: Boolean = false,
    @Json(name = "s")
    var show: Boolean = false,
    @Json(name = "dE")
    val dependsOnEvaluators: List<EvaluatorInfo>? = null,
    @Json(name = "c")
    val content: String = "undefined",
    @Json(name = "tUC")
    val triggerUpdateConfiguration: Boolean = false,
    @Json(name = "m")
    val mandatoryToShow: Boolean = true,
    @Json(name = "sId")
    val screenId: String = "undefined",
    @Json(name = "p")
    val payload: MutableMap<String, Any>? = null,
    @Json(name = "qP")
    val queryParams: Map<String, String>? = null,
)
