/*
 * Starts the OMID ad session; any exception from start() reaches the caller.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import navidad.logging.NavidadLoggerProvider
import com.iab.omid.library.outfit7.adsession.AdSession

internal suspend fun startAdSession(adSession: AdSession) {
    adSession.start()
    NavidadLoggerProvider.getNavidadLogger()
}
