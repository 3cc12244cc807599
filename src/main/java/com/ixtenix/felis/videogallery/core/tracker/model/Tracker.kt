/*
 * Measures time in TimeSource units from a start mark. Only elapsedTime is serialized, while
 * startTime is transient and set anew at each construction.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.core.util.TimeSource
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Tracker(
  var elapsedTime: Long = 0L,
) {
  @Transient
  var startTime: Long = TimeSource.now()

  open fun resetStartTime() {
    startTime = TimeSource.now()
  }

  open fun accumulateElapsed() {
    elapsedTime += (TimeSource.now() - startTime)
  }

  /**
   * Adds the span since startTime and then restarts the mark, so repeated calls never count the
   * same span twice, unlike accumulateElapsed.
   */
  open fun updateElapsed() {
    elapsedTime += (TimeSource.now() - startTime)
    startTime = TimeSource.now()
  }

  override fun toString(): String = "elapsedTime=$elapsedTime"
}
