package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Parameters for different strategies to load and show ads.
 *
 * @property id Id of the ad display strategy.
 * @property retryLoadInterval Interval at which to retry failed load requests.
 * @property loadCounterLimit Count at which it is no longer attempted to load.
 * @property adapterShowTime Maximum threshold for the adapter show time.
 */
@JsonClass(generateAdapter = true)
data class DisplayStrategy(
    @Json(name = "i")
    val id: String = "",
    @Json(name = "bRLIS")
    var retryLoadInterval: Duration? = 5.seconds,
    @Json(name = "bLCL")
    val loadCounterLimit: Int? = 3,
    @Transient
    var adapterShowTime: Duration? = 3.seconds
)
