/*
 * Required rectangle string and transparency flag, read from the keys "rectangle" and
 * "transparent".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisplayObstructionData(
    val rectangle: String,
    val transparent: Boolean
)
