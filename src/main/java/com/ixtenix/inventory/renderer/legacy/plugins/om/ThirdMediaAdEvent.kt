package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import navidad.logging.NavidadLoggerProvider

internal suspend fun thirdMediaAdEvent(mediaEvents: MediaEvents) {
    // An IllegalStateException from thirdQuartile() is swallowed; any other exception reaches the caller.
    try {
        mediaEvents.thirdQuartile()
        NavidadLoggerProvider.getNavidadLogger()
    } catch (e: IllegalStateException) {
        NavidadLoggerProvider.getNavidadLogger()
    }
}
