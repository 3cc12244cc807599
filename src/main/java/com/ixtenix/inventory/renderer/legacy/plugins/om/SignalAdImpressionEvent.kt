package com.ixtenix.inventory.renderer.legacy.plugins.om

import navidad.logging.NavidadLoggerProvider
import omsdk.OmSessionWrapper

internal suspend fun signalAdImpressionEvent(adEvents: OmSessionWrapper) {
    // An IllegalStateException from impressionOccurred is swallowed; other exceptions still reach
    // the caller.
    try {
        adEvents.impressionOccurred()
        NavidadLoggerProvider.getNavidadLogger()
    } catch (e: IllegalStateException) {
        NavidadLoggerProvider.getNavidadLogger()
    }
}
