/*
 * Holds the list of URLs read from the required JSON key "us".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConnectivityTestData(
    @Json(name = "us") val urls: List<String>
)
