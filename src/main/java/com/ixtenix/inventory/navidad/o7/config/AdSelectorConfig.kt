/*
 * Holds one ad selector's settings as read from JSON under short keys, with a default for every
 * property and four fields that never come from JSON. Callers use the getters to get the nullable
 * durations as whole seconds, and they fall back to TimeoutConfig constants when a value is null.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.json.TimeoutConfig
import app.json.TimeoutConfig.wholeSecondsInt
import kotlin.jvm.Transient
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@JsonClass(generateAdapter = true)
data class AdSelectorConfig(
    @Json(name = "aACs")
    var adAdapterConfig: List<AdAdapterConfig> = emptyList(),

    @Json(name = "bC")
    var blockConfiguration: BlockConfiguration? = null,

    @Json(name = "i")
    val displayName: String = "",

    @Json(name = "sCs")
    var stopConditions: List<StopCondition> = emptyList(),

    @Json(name = "sTS")
    var selectorTimeout: Duration? = 300.seconds,

    @Json(name = "aLTS")
    val adapterLoadTimeout: Duration? = 10.seconds,

    @Json(name = "bRIS")
    val bannerReloadInterval: Duration? = 15.seconds,

    @Json(name = "bRFIS")
    val bannerRefreshInterval: Duration? = 20.seconds,

    // Not read from JSON, the defaults are always used.
    @Transient
    val maxIteration: Int = 1,

    @Transient
    val maxStorageSize: Int = 1,

    @Transient
    val waterfallPause: Duration? = 0.seconds,

    @Transient
    val adapterExtendedLoadTimeout: Duration? = 0.seconds,
) {

    /**
     * A null here comes from an explicit JSON null for aLTS or a caller passing null, since the
     * default is 10 seconds; SHORT_TIMEOUT is then used instead.
     */
    val adapterLoadTimeoutSeconds
        get() = (adapterLoadTimeout ?: TimeoutConfig.SHORT_TIMEOUT).wholeSecondsInt()

    val bannerRefreshIntervalSeconds
        get() = (bannerRefreshInterval ?: TimeoutConfig.LOAD_TIMEOUT).wholeSecondsInt()

    val bannerReloadIntervalSeconds
        get() = (bannerReloadInterval ?: TimeoutConfig.MEDIUM_TIMEOUT).wholeSecondsInt()

    val selectorTimeoutSeconds
        get() = (selectorTimeout ?: TimeoutConfig.LONG_TIMEOUT).wholeSecondsInt()

    /**
     * Keeps list order and drops entries whose isActive is false; an empty list gives an empty
     * result.
     */
    fun enabledAdAdapterConfigs() = adAdapterConfig.filter { it.isActive }

    fun stopConditionNames() = stopConditions.map { it.name }
}
