package com.ixtenix.felis.core.audio

import app.analytics.AnalyticsEvent

/**
 * Delta comes from VolumeTrigger; the event is not sent immediately.
 */
class VolumeLevelEntry(delta: Long, volume: Long) : AnalyticsEvent(
  "volume",
  "volume-level",
  delta = delta,
  sendImmediately = false,
  volume = volume,
  hasIntermediate = true,
)
