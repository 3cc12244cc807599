/*
 * Holds one configuration record read from JSON by Moshi. Only enabled is required, the two
 * session counts default to zero when absent, and every other property may be null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IxbeNiaConfigurationData(
    val enabled: Boolean,
    val showAdBanner: Boolean?,
    val showAdLabel: Boolean?,
    val offers: List<IxbeNiaOfferData>?,
    val connectedApps: List<IxbeNiaConnectedAppData>?,
    val layoutSettings: List<LayoutConfiguration>?,
    val rewardEnabled: Boolean?,
    val rewardAmount: Int?,
    val rewardInterval: Int?,
    val impressionUrl: String?,
    val boardingIconsSession: Int = 0,
    val boardingVideoUnitSession: Int = 0,
    val showVideoGallery: Boolean?
)
