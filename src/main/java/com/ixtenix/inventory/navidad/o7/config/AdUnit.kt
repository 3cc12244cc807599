package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.api.core.AdUnits
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

@JsonClass(generateAdapter = true)
data class AdUnit(

    @Json(name = "aSCs")
    val adSelectorConfigs: Map<String, AdSelectorConfig> = mapOf(),

    @Json(name = "dS")
    val displayStrategy: DisplayStrategy = DisplayStrategy(),

    @Json(name = "i")
    val displayName: String = "",

    @Json(name = "rLIS")
    val retryLoadInterval: Duration? = 2.minutes,

    @Json(name = "dAL")
    val disabledAdLabel: Boolean? = false,

    @Json(name = "lOFS")
    val loadOnFirstSession: Boolean? = false,

    @Json(name = "eFSR")
    val enableFirstSelectionReload: Boolean? = false,

    ) {
    /**
     * Recomputed on every read by parsing displayName, so the default empty name is also passed to
     * AdUnits.parseOrThrow.
     */
    val type: AdUnits
        get() = AdUnits.parseOrThrow(displayName)
}
