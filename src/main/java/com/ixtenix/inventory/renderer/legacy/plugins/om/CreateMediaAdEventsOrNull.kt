package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import n2.b_2
import app.navidad.NavidadSource

/**
 * The suppression covers the catch-all Throwable below.
 */
@Suppress("TooGenericExceptionCaught")
internal fun createMediaAdEventsOrNull(adSession: b_2): MediaEvents? {
    NavidadSource.navidad.debug("[OpenMeasurement] Init OM media ad events.")
    return try {
        val mediaEvents = MediaEvents.e(adSession)
        NavidadSource.navidad.debug("[OpenMeasurement] Media event created.")
        mediaEvents
    } catch (e: Throwable) {
        if (e is IllegalArgumentException) {
            NavidadSource.navidad.error("[OpenMeasurement] Failed to create MediaEvents object.", e)
        }
        if (e is IllegalStateException) {
            NavidadSource.navidad.error("[OpenMeasurement] Failed to create MediaEvents object.", e)
        }
        null
    }
}
