package com.ixtenix.inventory.renderer.legacy.plugins.om

import android.content.Context
import com.iab.omid.library.outfit7.Omid
import app.navidad.NavidadSource

/**
 * Repeat calls return at once after activation, so this is idempotent.
 */
internal suspend fun activateOmSdk(context: Context) {
    // Nothing to do when the OM SDK is already active.
    if (Omid.isActive()) return

    NavidadSource.navidad.debug("[OpenMeasurement] Activate OM SDK.")
    Omid.activate(context)
}
