/*
 * Moshi adapter mapping JSON whole-second numbers to Kotlin Duration and back, with null passing
 * through unchanged in both directions.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DurationAdapter {

    @FromJson
    fun fromJson(seconds: Int?): Duration? {
        return seconds?.toDuration(DurationUnit.SECONDS)
    }

    @ToJson
    fun toJson(duration: Duration?): Long? {
        // Sub-second parts are dropped, so 1.9 seconds is written as 1.
        return duration?.inWholeSeconds
    }
}
