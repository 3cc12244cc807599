/*
 * Configuration record that Moshi builds from JSON; every property has a default, so any key may
 * be absent. An explicit JSON null for a nullable list stays null instead of taking the emptyList
 * default.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IxbeNiaConfig(

    val enabled: Boolean = true,

    val showAdBanner: Boolean = false,

    val showAdLabel: Boolean = true,

    val offers: List<Offer>? = emptyList(),

    val connectedApps: List<ConnectedApp>? = emptyList(),

    var layoutSettings: List<LayoutSetting>? = emptyList(),

    val rewardEnabled: Boolean = false,

    val rewardAmount: Int = 0,

    val rewardInterval: Int? = 0,

    val impressionUrl: String? = null,

    val boardingIconsSession: Int = 0,

    val boardingVideoUnitSession: Int = 0,

    val showVideoGallery: Boolean = false
)
