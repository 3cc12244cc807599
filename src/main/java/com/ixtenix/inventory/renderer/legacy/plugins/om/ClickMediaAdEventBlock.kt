/*
 * Reports a user click to an OMID media-events object and catches any IllegalStateException from
 * that report, so that exception does not reach the caller.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.InteractionType
import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import navidad.logging.NavidadLoggerProvider

/**
 * Notifies the OMID SDK that the user clicked the ad.
 */
internal fun clickMediaAdEventBlock(mediaEvents: MediaEvents) {
    try {
        mediaEvents.adUserInteraction(InteractionType.CLICK)
        NavidadLoggerProvider.getNavidadLogger()
    } catch (e: IllegalStateException) {
        NavidadLoggerProvider.getNavidadLogger()
    }
}
