/*
 * Holds per-video tracking state: id, duration, seconds watched, the set of points reached, and
 * flags for which events were already sent. Fields marked @Transient (last position, playlist,
 * play source, previous video and the playing flag) are left out of JSON and return to their
 * defaults when the object is read back.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Video(
  var videoId: String? = null,
  var duration: Long = 0L,
  var secondsWatched: Long = 0L,
  var maxPointsSeen: MutableSet<Int> = mutableSetOf(),
  @Transient
  var lastPosition: Long = Long.MAX_VALUE,
  @Transient
  var playlistId: String? = null,
  @Transient
  var playSource: VideoGalleryTracker.PlaySource = VideoGalleryTracker.PlaySource.PlayButton,
  @Transient
  var previousVideoId: String? = null,
  var playEventSent: Boolean = false,
  var finishEventSent: Boolean = false,
  var completeEventSent: Boolean = false,
  @Transient
  var playing: Boolean = false,
) {
  override fun toString(): String =
    ("Video(" +
      "id=$videoId, " +
      "duration=$duration, " +
      "secondsWatched=$secondsWatched, " +
      "maxPointsSeen=$maxPointsSeen, " +
      "lastPosition=$lastPosition, " +
      "playlistId=$playlistId, " +
      "playSource=$playSource," +
      "previousVideoId=$previousVideoId, " +
      "playEventSent=$playEventSent, " +
      "finishEventSent=$finishEventSent, " +
      "completeEventSent=$completeEventSent, " +
      "isPlaying=$playing" +
      ")")
}
