package com.ixtenix.inventory.renderer.legacy.plugins.om

import android.content.Context
import m2.a_2
import app.navidad.NavidadSource

/**
 * Repeat calls return at once after activation, so this is idempotent.
 */
internal suspend fun activateOmSdk(context: Context) {
    // Nothing to do when the OM SDK is already active.
    if (a_2.c()) return

    NavidadSource.navidad.debug("[OpenMeasurement] Activate OM SDK.")
    a_2.a(context)
}
