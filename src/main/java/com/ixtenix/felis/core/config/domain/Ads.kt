/*
 * Moshi-generated model of ad settings; only adQualityTrackingId may be null or absent.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ads(
    val adQualityTrackingId: String?,
    val interstitial: Interstitial,
    val rewarded: Rewarded,
    val splash: Splash
)
