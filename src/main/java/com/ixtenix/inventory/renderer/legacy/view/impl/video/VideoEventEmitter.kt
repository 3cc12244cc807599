/*
 * Turns playback and end-card happenings into VideoEvents constants and passes each one to a
 * dispatcher function supplied by the caller. The emitter keeps no state of its own besides that
 * function, so its send methods may be called in any order and any number of times. Each method
 * forwards exactly one event, except sendShownAndStarted, which forwards two.
 */
package com.ixtenix.inventory.renderer.legacy.view.impl.video

import com.ixtenix.inventory.renderer.legacy.view.impl.video.method.VideoEvents
import navidad.logging.NavidadLoggerProvider

/**
 * The dispatcher is the only place events go. Whatever it does with them (logging, forwarding,
 * tracking) is decided by whoever constructs the emitter.
 */
class VideoEventEmitter( val videoEventDispatcher: (VideoEvents) -> Unit
) {

    fun sendEndCardClick() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_END_CARD_CLICK)
    }

    fun sendEndCardClose() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_END_CARD_CLOSE)
    }

    fun sendEndCardShow() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_END_CARD_SHOW)
    }

    fun sendCachingEnded() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_CACHING_ENDED)
    }

    fun sendClicked() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_CLICKED)
    }

    fun sendClosed() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_CLOSED)
    }

    fun sendCompleted() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_COMPLETED)
    }

    fun sendError() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_ERROR)
    }

    fun sendMuted() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_MUTED)
    }

    fun sendPaused() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_PAUSED)
    }

    fun sendPlay() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_PLAY)
    }

    fun sendPreloadFailed() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_PRELOAD_FAILED)
    }

    fun sendPreloaded() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_PRELOADED)
    }

    fun sendResumed() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_RESUMED)
    }

    /**
     * Dispatches VIDEO_SHOWN strictly before VIDEO_STARTED, so a listener that counts or orders
     * events always sees the shown event first for a given call.
     */
    fun sendShownAndStarted(time:Long) {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_SHOWN)
        videoEventDispatcher(VideoEvents.VIDEO_STARTED)
    }

    fun sendUnmuted() {
        NavidadLoggerProvider.getNavidadLogger()
        videoEventDispatcher(VideoEvents.VIDEO_UNMUTED)
    }

}
