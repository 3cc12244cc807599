package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON keys are short codes. Only "aC" is required, and every other field is null when its key
 * is absent.
 */
@JsonClass(generateAdapter = true)
data class Ad(
    @Json(name = "sTAID") val soomlaTrackingAppId: String? = null,
    @Json(name = "aC") val adConfig: AdConfig,
    @Json(name = "iRWT") val interstitialRestartWaterfallTimeoutSeconds: Int? = null,
    @Json(name = "vRWT") val videoRestartWaterfallTimeoutSeconds: Int? = null,
    @Json(name = "sALWT") val splashAdLoadWaitTimeSeconds: Int? = null
)
