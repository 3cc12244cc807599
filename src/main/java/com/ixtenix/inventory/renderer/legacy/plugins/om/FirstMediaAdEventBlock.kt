package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import navidad.logging.NavidadLoggerProvider

/**
 * Notifies the OMID SDK that the video has reached the first quartile.
 */
internal fun firstMediaAdEventBlock(mediaEvents: MediaEvents) {
    // Only IllegalStateException is swallowed here; other exceptions propagate to the caller.
    try {
        mediaEvents.firstQuartile()
        NavidadLoggerProvider.getNavidadLogger()
    } catch (e: IllegalStateException) {
        NavidadLoggerProvider.getNavidadLogger()
    }
}
