/*
 * Sends the Open Measurement pause media event and logs success, logging an IllegalStateException
 * instead of throwing it.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import logging.Logging

internal fun MediaEvents.pauseMediaAdEvent() {
    try {
        pause()
        Logging.getLogger().debug("[OpenMeasurement] Signal pause OM media event.")
    } catch (e: IllegalStateException) {
        Logging.getLogger().error("[OpenMeasurement] Failed to call pause().", e)
    }
}
