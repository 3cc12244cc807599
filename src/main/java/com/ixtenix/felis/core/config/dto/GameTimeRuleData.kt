/*
 * Rule record with a date as a Long, an optional minute limit and a list of play intervals.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameTimeRuleData(
    @Json(name = "d")
    val date: Long,
    @Json(name = "mIGTM")
    val maxInGameTimeMinutes: Int?,
    @Json(name = "pIs")
    val playIntervals: List<PlayIntervalData>
)
