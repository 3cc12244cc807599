package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.api.core.AdUnits
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * A config parameters for AIE/Navidad required to start functioning.
 *
 * @property eventTrackingEids ids of the events to track.
 * @property eventDataFieldEnabled Flag whether the inventory is allowed to add event data to all serialized events.
 * @property nonFatalCrashReportingEnabled Flag whether non-fatal crashes should be reported.
 * @property configRefreshInterval the interval in which the config will check for updates.
 * @property configRetryInterval the interval in which the config check is retried.
 * @property serializedConfigAdUnits Configuration of Ad Units mapped to a list of parsed adapters configs.
 */
@JsonClass(generateAdapter = true)
data class NavidadInventoryConfig(
    @Json(name = "eTEs")
    val eventTrackingEids: List<String> = emptyList(),
    @Json(name = "eDFE")
    val eventDataFieldEnabled: Boolean? = false,
    @Json(name = "nFCRE")
    val nonFatalCrashReportingEnabled: Boolean? = false,
    @Json(name = "rFIS")
    val configRefreshInterval: Duration? = 3600.seconds,
    @Json(name = "rTIS")
    val configRetryInterval: Duration? = 60.seconds,
    @Json(name = "aUs")
    val serializedConfigAdUnits: List<AdUnitConfig> = emptyList()
) {
    //region Extensions
    val validAdUnits: List<AdUnitConfig>
        get() = serializedConfigAdUnits.filter { AdUnits[it.id] != null }

    //endregion
}
