/*
 * An analytics event that reports a volume level and its elapsed time, flagged to be sent
 * immediately.
 */
package com.ixtenix.felis.core.audio

import app.analytics.AnalyticsEvent

class VolumeLevelEntry(delta: Long, volume: Long) : AnalyticsEvent(
  "volume",
  "volume-level",
  elapsedTime = delta,
  alwaysEnabled = false,
  param4 = volume,
  immediate = true,
)
