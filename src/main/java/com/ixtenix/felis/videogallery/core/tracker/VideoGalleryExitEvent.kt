package com.ixtenix.felis.videogallery.core.tracker

import app.analytics.AnalyticsEvent

/**
 * Duration becomes the event value, and the unique and completed videos go in p1 and p2 as
 * strings.
 */
class VideoGalleryExitEvent(
    duration: Long,
    uniqueVideos: String,
    completedVideos: String,
    reportingChunkId: Long,
    reportingChunkSequenceId: Long,
) : AnalyticsEvent(
    id = "vg",
    "exit",
    value = duration,
    p1 = uniqueVideos,
    p2 = completedVideos,
    p3 = reportingChunkId,
    p4 = reportingChunkSequenceId,
)
