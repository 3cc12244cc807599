/*
 * Reports the ad as loaded through OMID. Whether a skip offset is given decides between skippable
 * and non-skippable VAST properties. Both kinds use autoplay true and a standalone position.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.Position
import com.iab.omid.library.outfit7.adsession.media.VastProperties
import navidad.logging.NavidadLoggerProvider
import com.iab.omid.library.outfit7.adsession.AdEvents

internal suspend fun signalAdLoadEvent(skipOffset: Float?, adEvents: AdEvents) {
    try {
        // A null skipOffset marks the media as non-skippable; a value such as 5f is passed
        // unchanged as the skip offset.
        if (skipOffset != null) {
            val vastProperties: VastProperties? = VastProperties.createVastPropertiesForSkippableMedia(
                    skipOffset,
                    true,
                    Position.STANDALONE
            )
            adEvents.loaded(vastProperties)
        } else {
            adEvents.loaded(
                    VastProperties.createVastPropertiesForNonSkippableMedia(
                            true,
                            Position.STANDALONE
                    )
            )
        }
        NavidadLoggerProvider.getNavidadLogger()
    } catch (e: IllegalStateException) {
        NavidadLoggerProvider.getNavidadLogger()
    }
}
