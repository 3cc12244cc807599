package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import navidad.logging.NavidadLoggerProvider

/**
 * Notifies the OMID SDK that the video has been paused.
 */
internal fun pauseMediaAdEventBlock(mediaEvents: MediaEvents) {
    // Only IllegalStateException is caught here; any other exception propagates to the caller.
    try {
        mediaEvents.pause()
        NavidadLoggerProvider.getNavidadLogger()
    } catch (e: IllegalStateException) {
        NavidadLoggerProvider.getNavidadLogger()
    }
}
