/*
 * Reports an ad impression through OMID AdEvents; an IllegalStateException from
 * impressionOccurred() is swallowed, and any other exception reaches the caller.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import navidad.logging.NavidadLoggerProvider
import com.iab.omid.library.outfit7.adsession.AdEvents

internal suspend fun signalAdImpressionEvent(adEvents: AdEvents) {
    try {
        adEvents.impressionOccurred()
        NavidadLoggerProvider.getNavidadLogger()
    } catch (e: IllegalStateException) {
        NavidadLoggerProvider.getNavidadLogger()
    }
}
