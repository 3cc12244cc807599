/*
 * Signals that video playback completed to OM media events; an IllegalStateException is logged and
 * swallowed, while other exceptions propagate.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import app.navidad.NavidadSource

internal suspend fun MediaEvents.completeMediaAdEventSignal() {
    try {
        complete()
        NavidadSource.navidad.debug("[OpenMeasurement] Signal complete OM media event.")
    } catch (e: IllegalStateException) {
        NavidadSource.navidad.error("[OpenMeasurement] Failed to call complete().", e)
    }
}
