/*
 * Analytics event for opening a gallery screen, under group "vg" with id "screen-open"; the
 * session id goes into elapsedTime, and the referrer screen, which may be null, goes into param1.
 */
package com.ixtenix.felis.videogallery.core.tracker

import app.analytics.AnalyticsEvent

class VideoGalleryScreenOpenEvent(
    sessionId: Long?,
    referrerVGScreenName: String?,
    currentVGScreen: String,
    reportingChunkId: Long,
) : AnalyticsEvent(groupId = "vg", eventId = "screen-open", elapsedTime = sessionId, param1 = referrerVGScreenName, param2 = currentVGScreen, param3 = reportingChunkId)
