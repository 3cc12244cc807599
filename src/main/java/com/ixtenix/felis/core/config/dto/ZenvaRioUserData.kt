/*
 * Holds a gapiPlayerId and an ageGroup, both non-null strings.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZenvaRioUserData(
    val gapiPlayerId: String,
    val ageGroup: String
)
