/*
 * Bundles an ad unit's selector configs keyed by string with its display strategy and flags, each
 * with a default; adUnits derives its value from id on every access, and isDisabledAdLabel reads a
 * null flag as false.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.api.core.AdUnits
import com.squareup.moshi.JsonClass
import java.util.Collections
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

@JsonClass(generateAdapter = true)
data class AdUnitConfig(

    val adSelectorConfigs: Map<String, AdSelectorConfig> = Collections.emptyMap(),

    val displayStrategy: DisplayStrategy = DisplayStrategy(),

    val id: String = "",

    val retryLoadInterval: Duration? = 2.minutes,

    val disabledAdLabel: Boolean? = false,

    val loadOnFirstSession: Boolean? = false,

    val enableFirstSelectionReload: Boolean? = false,
) {

    val adUnits: AdUnits
        get() = AdUnits.fromId(id)

    fun isDisabledAdLabel(): Boolean {
        return disabledAdLabel ?: false
    }
}
