package com.ixtenix.felis.videogallery.core.tracker

import app.analytics.AnalyticsEvent

/**
 * The video id goes in screenContent, the url in videoUrl.
 */
class VideoEnterEvent(videoId: String?, url: String?, sequenceId: Long) : AnalyticsEvent(
    eventCategory = "vg",
    eventAction = "enter",
    screenContent = videoId,
    videoUrl = url,
    sequenceNumber = sequenceId
)
