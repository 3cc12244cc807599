/*
 * Pairs a screen id with a background, both required strings under "screenId" and "background".
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreferenceCollectorConfig(
    @Json(name= "screenId") val screenId: String,
    @Json(name= "background") val background: String
)
