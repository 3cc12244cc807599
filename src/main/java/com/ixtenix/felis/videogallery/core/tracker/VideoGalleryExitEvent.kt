/*
 * Analytics event under group "vg" with id "exit": duration goes into elapsedTime, and the unique
 * and completed video strings plus the two reporting chunk numbers go into param1 to param4.
 */
package com.ixtenix.felis.videogallery.core.tracker

import app.analytics.AnalyticsEvent

class VideoGalleryExitEvent(
    duration: Long,
    uniqueVideos: String,
    completedVideos: String,
    reportingChunkId: Long,
    reportingChunkSequenceId: Long,
) : AnalyticsEvent(
    groupId = "vg",
    eventId = "exit",
    elapsedTime = duration,
    param1 = uniqueVideos,
    param2 = completedVideos,
    param3 = reportingChunkId,
    param4 = reportingChunkSequenceId,
)
