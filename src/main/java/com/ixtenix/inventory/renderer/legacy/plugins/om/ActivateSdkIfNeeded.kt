/*
 * Initializes the SDK facade with the given context only when it is not already ready, so repeat
 * calls skip initialization.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import android.content.Context
import app.sdk.SdkFacade
import navidad.logging.NavidadLoggerProvider

internal fun activateSdkIfNeeded(context: Context) {
    if (!SdkFacade.isReady()) {
        NavidadLoggerProvider.getNavidadLogger()
        SdkFacade.initialize(context)
    }
}
