package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

/**
 * Only maxInGameTimeMinutes may be null.
 */
@JsonClass(generateAdapter = true)
data class GameTimeRule(val date: Long, val maxInGameTimeMinutes: Int?, val playIntervals:
    List<PlayInterval>)
