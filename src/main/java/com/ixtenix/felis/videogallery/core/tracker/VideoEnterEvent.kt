/*
 * Builds the "enter" analytics event for opening the video player, holding the video id, the url
 * and the sequence number.
 */
package com.ixtenix.felis.videogallery.core.tracker

import app.analytics.AnalyticsEvent

class VideoEnterEvent(videoId: String?, url: String?, sequenceId: Long) : AnalyticsEvent(
    groupId = "vg",
    eventId = "enter",
    param1 = videoId,
    param2 = url,
    param3 = sequenceId
)
