/*
 * Builds the analytics event for leaving the gallery, holding session time, total play time and
 * the sequence number, with the unique-video and completed-video figures passed as strings.
 */
package com.ixtenix.felis.videogallery.core.tracker

import app.analytics.AnalyticsEvent

class VideoExitEvent(elapsedTime: Long, uniqueVideos: String, completedVideos: String, sequenceId: Long, totalPlayTime: Long) : AnalyticsEvent(
    eventCategory = "vg",
    eventAction = "exit",
    elapsedTime = elapsedTime,
    screenContent = uniqueVideos,
    videoUrl = completedVideos,
    sequenceNumber = sequenceId,
    totalPlayTime = totalPlayTime
)
