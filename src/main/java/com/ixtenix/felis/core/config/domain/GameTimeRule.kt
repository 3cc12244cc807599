package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

/**
 * The element type of playIntervals is not checked. Only maxInGameTimeMinutes may be null.
 */
@JsonClass(generateAdapter = true)
data class GameTimeRule(val date: Long, val maxInGameTimeMinutes: Int?, val playIntervals:
    List<*>)
