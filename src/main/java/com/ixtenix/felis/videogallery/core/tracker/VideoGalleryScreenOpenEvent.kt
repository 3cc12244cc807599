package com.ixtenix.felis.videogallery.core.tracker

import app.analytics.AnalyticsEvent

/**
 * The nullable sessionId becomes the event value.
 */
class VideoGalleryScreenOpenEvent(
    sessionId: Long?,
    referrerVGScreenName: String?,
    currentVGScreen: String,
    reportingChunkId: Long,
) : AnalyticsEvent(id = "vg", "screen-open", value = sessionId, p1 = referrerVGScreenName, p2 = currentVGScreen, p3 = reportingChunkId)
