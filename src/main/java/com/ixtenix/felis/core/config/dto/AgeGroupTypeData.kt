/*
 * Holds an age group's id together with its minimum and maximum ages.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgeGroupTypeData(
    val id: String,
    val minAge: Int,
    val maxAge: Int
)
