/*
 * Moshi-generated model of an age range; all three fields are required.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgeGroupType(
    val id: String,
    val minAge: Int,
    val maxAge: Int
)
