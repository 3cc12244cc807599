package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import navidad.logging.NavidadLoggerProvider

/**
 * Notifies the OMID SDK that the video creative has played to completion.
 */
internal fun completeMediaAdEventBlock(mediaEvents: MediaEvents) {
    // An IllegalStateException from the SDK is swallowed; any other exception reaches the caller.
    try {
        mediaEvents.complete()
        NavidadLoggerProvider.getNavidadLogger()
    } catch (e: IllegalStateException) {
        NavidadLoggerProvider.getNavidadLogger()
    }
}
