package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import navidad.logging.NavidadLoggerProvider

/**
 * Notifies the OMID SDK that the video has reached the midpoint.
 */
internal fun midMediaAdEventBlock(mediaEvents: MediaEvents) {
    // An IllegalStateException from the SDK is swallowed; other exceptions reach the caller.
    try {
        mediaEvents.midpoint()
        NavidadLoggerProvider.getNavidadLogger()
    } catch (e: IllegalStateException) {
        NavidadLoggerProvider.getNavidadLogger()
    }
}
