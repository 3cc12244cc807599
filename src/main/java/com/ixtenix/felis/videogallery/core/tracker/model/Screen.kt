package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.JsonClass

/**
 * Information about user and gallery screens
 */
@JsonClass(generateAdapter = true)
public class Screen(
    /**
     * A var {Screen} that holds the current user screen
     */
    public var current: VideoGalleryTracker.Screen? = null,
    /**
     * A var {Screen} that holds the previous user screen
     */
    public var previous: VideoGalleryTracker.Screen? = null,
) : Tracker() {
    /**
     * Includes the Tracker state from super alongside both screens.
     */
    override fun toString(): String {
        return "Screen(${super.toString()}, current=$current, previous=$previous)"
    }
}
