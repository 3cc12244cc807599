/*
 * Reports a player volume change to OMID; an IllegalStateException from volumeChange() is
 * swallowed, and any other exception reaches the caller.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import navidad.logging.NavidadLoggerProvider

internal suspend fun volumeMediaAdEvent(mediaEvents: MediaEvents, volume: Float) {
    try {
        mediaEvents.volumeChange(volume)
        NavidadLoggerProvider.getNavidadLogger()
    } catch (e: IllegalStateException) {
        NavidadLoggerProvider.getNavidadLogger()
    }
}
