/*
 * Holds a user's birth year, extension map and private gender under the JSON names yob, ext and
 * gender.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.Json

data class UserData(
    @Json(name = "yob") val yearOfBirth: Int?,
    @Json(name = "ext") var extensionMap: Map<String, Any>? = null,
    @Json(name = "gender") private val gender: RtbGender? = null
)
