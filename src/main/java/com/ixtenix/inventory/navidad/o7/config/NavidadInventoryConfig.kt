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
    @Json(name = "eids")
    val eventTrackingEids: List<String> = emptyList(),
    @Json(name = "edf")
    val eventDataFieldEnabled: Boolean? = false,
    @Json(name = "ecr")
    val nonFatalCrashReportingEnabled: Boolean? = false,
    @Json(name = "cri")
    val configRefreshInterval: Duration? = 3600.seconds,
    @Json(name = "cseri")
    val configRetryInterval: Duration? = 60.seconds,
    @Json(name = "sau")
    val serializedConfigAdUnits: List<AdUnitConfig> = emptyList()
) {
    //region Extensions
    val validAdUnits: List<AdUnitConfig>
        get() = serializedConfigAdUnits.filter { AdUnits[it.id] != null }

    //endregion
}
