/*
 * Holds video MIME types, protocol codes and width, with width read and written as w.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoData(
    val mimes: List<String>? = null,
    val protocols: IntArray? = null,
    @Json(name = "w") val width: Int = 0
)
