/*
 * Names the video events, each with a string name, and resolves strings back to constants. Both
 * lookups fall back to UNDEFINED instead of returning null or throwing, so callers always get a
 * usable constant.
 */
package com.ixtenix.inventory.renderer.legacy.view.impl.video.method

enum class VideoEvents(@JvmField val eventName: String) {

    VIDEO_VIEW_ON_TOP("videoViewOnTopOfViewStack"),
    VIDEO_CACHING_STARTED("videoCachingStarted"),
    VIDEO_CACHING_ENDED("videoCachingEnded"),
    VIDEO_PRELOADED("videoPreloaded"),
    VIDEO_PRELOAD_FAILED("videoPreloadFailed"),
    VIDEO_PLAY("videoPlay"),
    VIDEO_STARTED("videoStarted"),
    VIDEO_FIRST_QUARTILE("videoFirstQuartile"),
    VIDEO_MIDPOINT("videoMidpoint"),
    VIDEO_THIRD_QUARTILE("videoThirdQuartile"),
    VIDEO_COMPLETED("videoCompleted"),
    VIDEO_SKIPPED("videoSkipped"),
    VIDEO_PAUSED("videoPaused"),
    VIDEO_RESUMED("videoResumed"),
    VIDEO_CLICKED("videoClicked"),
    VIDEO_SHOWN("videoShown"),
    VIDEO_CLOSED("videoClosed"),
    VIDEO_MUTED("videoMuted"),
    VIDEO_UNMUTED("videoUnmuted"),
    VIDEO_REPLAYED("videoReplayed"),
    VIDEO_ERROR("videoError"),
    VIDEO_END_CARD_CLICK("videoEndCardClick"),
    VIDEO_END_CARD_SHOW("videoEndCardShow"),
    VIDEO_END_CARD_CLOSE("videoEndCardClose"),
    /**
     * Fallback for unmatched names. Note that the string "undefined" itself also resolves to this
     * constant by name.
     */
    UNDEFINED("undefined");

    companion object {
        /**
         * Scans the constants in declaration order and returns the first whose eventName equals
         * the input exactly, with case counting.
         */
        @JvmStatic
        fun getEventFromName(name: String): VideoEvents =
            entries.firstOrNull { it.eventName == name } ?: UNDEFINED

        // A scheme looks like "video://<eventName>/..."
        @JvmStatic
        fun getEventFromScheme(scheme: String): VideoEvents {
            val eventName = scheme
                .replace("video://", "")
                .substringBefore("/")
            return entries.firstOrNull { it.eventName == eventName} ?: UNDEFINED
        }
    }
}
