/*
 * Signals the first quartile of video playback to OM media events; an IllegalStateException is
 * logged rather than thrown, so playback tracking continues.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import app.navidad.NavidadSource

internal suspend fun MediaEvents.firstMediaAdEventSignal() {
    try {
        firstQuartile()
        NavidadSource.navidad.debug("[OpenMeasurement] Signal first quartile OM media event.")
    } catch (e: IllegalStateException) {
        NavidadSource.navidad.error(
            "[OpenMeasurement] Failed to call firstQuartile().",
            e
        )
    }
}
