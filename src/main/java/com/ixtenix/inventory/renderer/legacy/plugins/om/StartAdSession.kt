package com.ixtenix.inventory.renderer.legacy.plugins.om

import navidad.logging.NavidadLoggerProvider
import omsdk.OmAdSession

internal suspend fun startAdSession(adSession: OmAdSession) {
    // Nothing is caught here, so any exception from start reaches the caller.
    adSession.start()
    NavidadLoggerProvider.getNavidadLogger()
}
