/*
 * An immutable summary of play totals and an exit reason; every field has a default.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoFinishData(
  val totalVideoPlayTime: Long = 0,
  val uniqueVideoSecondsPlayed: Long = 0,
  val exitReason: String = "",
)
