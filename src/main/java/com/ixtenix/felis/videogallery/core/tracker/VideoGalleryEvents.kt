/*
 * Defines the analytics event for the end of one gallery video, sent under group "vg-video" with
 * id "finish", and FinishData, a Moshi-serializable record of roll counts and unique seconds
 * played.
 */
package com.ixtenix.felis.videogallery.core.tracker

import app.analytics.AnalyticsEvent
import com.squareup.moshi.JsonClass

internal class VideoGalleryEvents {

    /**
     * Maps its arguments onto the generic AnalyticsEvent slots: duration becomes elapsedTime, data
     * passes through as a string, and the remaining five values fill param1 to param5 in order.
     */
    internal class Finish(
        duration: Long,
        endReason: String,
        videoId: String,
        reportingChunkId: Long,
        reportingChunkSequenceId: Long,
        completed: String,
        data: String,
    ) : AnalyticsEvent(
        groupId = "vg-video",
        eventId = "finish",
        elapsedTime = duration,
        data = data,
        param1 = endReason,
        param2 = videoId,
        param3 = reportingChunkId,
        param4 = reportingChunkSequenceId,
        param5 = completed,
    ) {
        /**
         * Moshi serializes this record through VideoGalleryEvents_Finish_FinishDataJsonAdapter
         * rather than by reflection.
         */
        @JsonClass(generateAdapter = true)
        data class FinishData(
            val preRolls: Long,
            val midRolls: Long,
            val postRoll: Long,
            val uniqueVideoSecondsPlayed: Long,
        )
    }

}
