package com.ixtenix.inventory.renderer.legacy.plugins.om

import android.view.View
import com.iab.omid.library.outfit7.adsession.CreativeType
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.outfit7.adsession.ImpressionType
import com.iab.omid.library.outfit7.adsession.Owner
import m2.a_2
import n2.b_2
import n2.c_2
import n2.d_2
import app.navidad.NavidadSource

@Suppress("TooGenericExceptionCaught")
internal fun buildVideoAdSession(
    parsedVerifications: List<OMVerificationParameters>,
    controller: OMController,
    friendlyObstructions:
    Map<View, FriendlyObstructionPurpose>,
    adView: View,
): b_2? {
    // Returns null without touching the controller or views while this check fails.
    if (!a_2.c()) return null

    NavidadSource.navidad.debug("[OpenMeasurement] Init Video OM session.")
    return try {
        val videoAdSessionConfiguration = c_2.a(
            CreativeType.VIDEO,
            ImpressionType.BEGIN_TO_RENDER,
            Owner.NATIVE,
            Owner.NATIVE,
            false,
        )

        val verificationScriptResourceList =
            VerificationParser.toVerificationScriptResources(parsedVerifications)

        val adSessionContext = d_2.b(
            controller.adSessionContext,
            controller.scriptUrl,
            verificationScriptResourceList,
            null,
            null
        )

        val adSession = b_2.b(
            videoAdSessionConfiguration,
            adSessionContext
        )

        // The ad view is registered before any friendly obstruction is added.
        adSession.d(adView)

        // Each obstruction has its own try, so a failing view is logged and skipped without
        // discarding the session.
        friendlyObstructions.forEach { (view, obstruction) ->
            try {
                NavidadSource.navidad.debug("[OpenMeasurement] Registering friendly obstruction: $obstruction")
                adSession.a(
                    view,
                    obstruction,
                    null
                )
            } catch (e: Throwable) {
                NavidadSource.navidad.error("[OpenMeasurement] Failed to add friendly obstruction $obstruction", e)
            }
        }

        NavidadSource.navidad.debug("[OpenMeasurement] Init Video OM session done.")
        adSession
    } catch (e: Throwable) {
        if (e is IllegalArgumentException) {
            NavidadSource.navidad.error("[OpenMeasurement] Failed to init Video OM session.", e)
        }
        if (e is IllegalStateException) {
            NavidadSource.navidad.error("[OpenMeasurement] Failed to init Video OM session.", e)
        }
        null
    }
}
