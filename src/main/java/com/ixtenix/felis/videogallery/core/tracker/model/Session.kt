package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonClass

/**
 * Information about user session
 */
@JsonClass(generateAdapter = true)
public class Session(
    /**
     * How was the video gallery opened.
     */
    public var source: String? = null,

    /**
     * Url provided with the open call.
     */
    public var url: String? = null,

    /**
     * Set of unique videos, that has been played.
     */
    public var uniqueVideos: MutableSet<String> = mutableSetOf(),

    /**
     * How many videos we completely seen?
     */
    public var completedVideos: Long = 0L,

    /**
     * Total elapsed time of all already played videos.
     */
    public var totalPlayTime: Long = 0L
) : Tracker() {
    /**
     * Leaves url out of the text. uniqueVideos is a set, so a replayed video id counts once in the
     * exit event's uniqueVideos.
     */
    override fun toString(): String {
        return "Session(${super.toString()}, source=$source, uniqueVideos=$uniqueVideos, completedVideos=$completedVideos, totalPlayTime=$totalPlayTime)"
    }
}
