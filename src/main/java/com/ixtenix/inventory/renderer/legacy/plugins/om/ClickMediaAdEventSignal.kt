/*
 * Reports a click user interaction to the media events of an OM session; an IllegalStateException
 * is logged rather than propagated, so a failed signal does not interrupt the caller.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import com.iab.omid.library.outfit7.adsession.media.InteractionType
import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import app.navidad.NavidadSource

internal suspend fun MediaEvents.clickMediaAdEventSignal() {
    try {
        adUserInteraction(InteractionType.CLICK)
        NavidadSource.navidad.debug("[OpenMeasurement] Signal ad user interaction OM media event.")
    } catch (e: IllegalStateException) {
        NavidadSource.navidad.error("[OpenMeasurement] Failed to call adUserInteraction().", e)
    }
}
