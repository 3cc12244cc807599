/*
 * Creates the OM media events object for a session, returning null on any failure.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import com.iab.omid.library.outfit7.adsession.AdSession
import app.navidad.NavidadSource

@Suppress("TooGenericExceptionCaught")
internal fun createMediaAdEventsOrNull(adSession: AdSession): MediaEvents? {
    NavidadSource.navidad.debug("[OpenMeasurement] Init OM media ad events.")
    return try {
        val mediaEvents = MediaEvents.createMediaEvents(adSession)
        NavidadSource.navidad.debug("[OpenMeasurement] Media event created.")
        mediaEvents
    } catch (e: Throwable) {
        // Only IllegalArgumentException and IllegalStateException are logged; other Throwables
        // also yield null without a log entry, so callers must handle a missing media events
        // object.
        if (e is IllegalArgumentException) {
            NavidadSource.navidad.error("[OpenMeasurement] Failed to create MediaEvents object.", e)
        }
        if (e is IllegalStateException) {
            NavidadSource.navidad.error("[OpenMeasurement] Failed to create MediaEvents object.", e)
        }
        null
    }
}
