/*
 * Turns named video player moments into VideoEvents values passed to one callback supplied at
 * construction. Each send method writes a log line and then calls the callback synchronously on
 * the caller's thread, so events arrive in the same order as the calls. The class holds no state
 * other than that callback and filters nothing, so repeated calls forward repeated events.
 */
package com.ixtenix.inventory.renderer.legacy.view.impl.video

import com.ixtenix.inventory.renderer.legacy.view.impl.video.method.VideoEvents
import logging.Logging

/**
 * The callback receives every event, and any exception it throws propagates out of the send method
 * that called it.
 */
class VideoEventDispatcher(private val videoEventDispatcher: (event: VideoEvents) -> Unit) {
    fun sendEndCardClick() {
        Logging.getLogger().debug("onEndCardClick")
        videoEventDispatcher(VideoEvents.VIDEO_END_CARD_CLICK)
    }

    fun sendEndCardClose() {
        Logging.getLogger().debug("onEndCardClose")
        videoEventDispatcher(VideoEvents.VIDEO_END_CARD_CLOSE)
    }

    fun sendEndCardShow() {
        Logging.getLogger().debug("onEndCardShow")
        videoEventDispatcher(VideoEvents.VIDEO_END_CARD_SHOW)
    }

    /**
     * Forwards VIDEO_CACHING_ENDED, whose name differs from this method's name.
     */
    fun sendVideoCachingStopped() {
        Logging.getLogger().debug("onVideoCachingStopped")
        videoEventDispatcher(VideoEvents.VIDEO_CACHING_ENDED)
    }

    fun sendVideoClicked() {
        Logging.getLogger().debug("onVideoClicked")
        videoEventDispatcher(VideoEvents.VIDEO_CLICKED)
    }

    fun sendVideoClosed() {
        Logging.getLogger().debug("onVideoClosed")
        videoEventDispatcher(VideoEvents.VIDEO_CLOSED)
    }

    fun sendVideoCompleted() {
        Logging.getLogger().debug("onVideoCompleted")
        videoEventDispatcher(VideoEvents.VIDEO_COMPLETED)
    }

    fun sendVideoError() {
        Logging.getLogger().debug("onVideoError")
        videoEventDispatcher(VideoEvents.VIDEO_ERROR)
    }

    fun sendVideoMuted() {
        Logging.getLogger().debug("onVideoMuted")
        videoEventDispatcher(VideoEvents.VIDEO_MUTED)
    }

    fun sendVideoPaused() {
        Logging.getLogger().debug("onVideoPaused")
        videoEventDispatcher(VideoEvents.VIDEO_PAUSED)
    }

    fun sendVideoPlay() {
        Logging.getLogger().debug("onVideoPlay")
        videoEventDispatcher(VideoEvents.VIDEO_PLAY)
    }

    fun sendVideoPreloadFailed() {
        Logging.getLogger().debug("onVideoPreloadFailed")
        videoEventDispatcher(VideoEvents.VIDEO_PRELOAD_FAILED)
    }

    fun sendVideoPreloaded() {
        Logging.getLogger().debug("onVideoPreloaded")
        videoEventDispatcher(VideoEvents.VIDEO_PRELOADED)
    }

    fun sendVideoResumed() {
        Logging.getLogger().debug("onVideoResumed")
        videoEventDispatcher(VideoEvents.VIDEO_RESUMED)
    }

    /**
     * A single call emits VIDEO_SHOWN and then VIDEO_STARTED, in that order. The duration is only
     * logged and does not reach the callback, so listeners cannot read it from these events.
     */
    fun sendVideoStarted(videoDurationMillis: Long) {
        // This method logs at info level, while the other methods log at debug.
        Logging.getLogger().infoFormatted("onVideoStarted - videoDurationMillis = {}", videoDurationMillis)
        videoEventDispatcher(VideoEvents.VIDEO_SHOWN)
        videoEventDispatcher(VideoEvents.VIDEO_STARTED)
    }

    fun sendVideoUnmuted() {
        Logging.getLogger().debug("onVideoUnmuted")
        videoEventDispatcher(VideoEvents.VIDEO_UNMUTED)
    }
}
