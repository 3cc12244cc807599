/*
 * Ad timing and transition settings read by Moshi from short JSON keys; every property is nullable
 * and defaults to null when its key is absent.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AdConfig(
  @Json(name = "iTs")
  val interstitialTimeoutsSecs: List<Int>? = null,
  @Json(name = "iPTs")
  val interstitialPreloadTimeoutsSecs: List<Int>? = null,
  @Json(name = "fIPT")
  val interstitialInitialSilenceTimeSecs: Int? = null,
  @Json(name = "fIPSS")
  val interstitialInitialSilenceSessions: Int? = null,
  @Json(name = "iSTs")
  val validTransitionList: List<Transition>? = null,
)
