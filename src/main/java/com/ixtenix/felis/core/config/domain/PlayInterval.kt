/*
 * Holds one interval as a pair of Long timestamps, both required when decoded.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayInterval(
    val startTimestamp: Long,
    val endTimestamp: Long
)
