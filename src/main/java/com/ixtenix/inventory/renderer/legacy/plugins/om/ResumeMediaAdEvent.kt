package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import navidad.logging.NavidadLoggerProvider

internal suspend fun resumeMediaAdEvent(mediaEvents: MediaEvents) {
    // An IllegalStateException from resume() is swallowed; any other exception reaches the caller.
    try {
        mediaEvents.resume()
        NavidadLoggerProvider.getNavidadLogger()
    } catch (e: IllegalStateException) {
        NavidadLoggerProvider.getNavidadLogger()
    }
}
