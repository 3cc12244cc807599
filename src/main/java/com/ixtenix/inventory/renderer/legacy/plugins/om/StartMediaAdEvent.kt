/*
 * Reports the start of media playback to OMID with its duration and player volume; an
 * IllegalStateException from start() is swallowed, and others reach the caller.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import navidad.logging.NavidadLoggerProvider

internal suspend fun startMediaAdEvent(mediaEvents: MediaEvents, duration: Float, volume: Float) {
    try {
        mediaEvents.start(duration, volume)
        NavidadLoggerProvider.getNavidadLogger()
    } catch (e: IllegalStateException) {
        NavidadLoggerProvider.getNavidadLogger()
    }
}
