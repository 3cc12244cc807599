package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonClass

/**
 * A class that holds necessary info about ads
 * that we need to send in the finish event
 */
@JsonClass(generateAdapter = true)
public class Ads(
    /**
     * A [String] describing the type of [Ads]
     */
    public var type: String? = null,

    /**
     * A [Long] value containing number of seen midrolls ads
     */
    public var midRolls: Long = 0L,

    /**
     * A [Boolean] value indicating if we have seen a preRoll.
     */
    public var preRoll: Boolean = false,

    /**
     * A [Boolean] value indicating if we have seen a postRoll.
     */
    public var postRoll: Boolean = false,
) : Tracker() {
    /**
     * Labelled "Ad" and includes the Tracker state from super.
     */
    override fun toString(): String {
        return "Ad(${super.toString()}, type=$type, preRoll=$preRoll, midRolls=$midRolls, postRoll=$postRoll)"
    }
}
