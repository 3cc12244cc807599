/*
 * Creates and configures an OM SDK video ad session for a native ad view, returning null instead
 * of throwing when the SDK is inactive or setup fails. Parsed verification parameters become
 * script resources, which are combined with the controller's context and script URL into a native
 * session context and paired with a video configuration. The new session then gets the ad view and
 * each friendly obstruction registered.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import android.view.View
import com.iab.omid.library.outfit7.adsession.CreativeType
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.outfit7.adsession.ImpressionType
import com.iab.omid.library.outfit7.adsession.Owner
import com.iab.omid.library.outfit7.Omid
import com.iab.omid.library.outfit7.adsession.AdSession
import com.iab.omid.library.outfit7.adsession.AdSessionConfiguration
import com.iab.omid.library.outfit7.adsession.AdSessionContext
import app.navidad.NavidadSource

@Suppress("TooGenericExceptionCaught")
internal fun buildVideoAdSession(
    parsedVerifications: List<OMVerificationParameters>,
    controller: OMController,
    friendlyObstructions:
    Map<View, FriendlyObstructionPurpose>,
    adView: View,
): AdSession? {
    // Without an active SDK no session can be made, so callers get null and skip measurement.
    if (!Omid.isActive()) return null

    NavidadSource.navidad.debug("[OpenMeasurement] Init Video OM session.")
    return try {
        // Native code owns both impressions and media events, an impression counts from the start
        // of rendering, and verification scripts are not isolated.
        val videoAdSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
            CreativeType.VIDEO,
            ImpressionType.BEGIN_TO_RENDER,
            Owner.NATIVE,
            Owner.NATIVE,
            false,
        )

        val verificationScriptResourceList =
            VerificationParser.toVerificationScriptResources(parsedVerifications)

        // The two trailing nulls leave the content URL and custom reference data unset.
        val adSessionContext = AdSessionContext.createNativeAdSessionContext(
            controller.adSessionContext,
            controller.scriptUrl,
            verificationScriptResourceList,
            null,
            null
        )

        val adSession = AdSession.createAdSession(
            videoAdSessionConfiguration,
            adSessionContext
        )

        adSession.registerAdView(adView)

        // Each obstruction is added inside its own try, so a rejected view is logged and skipped
        // while the session is still returned; the null passes no detailed reason.
        friendlyObstructions.forEach { (view, obstruction) ->
            try {
                NavidadSource.navidad.debug("[OpenMeasurement] Registering friendly obstruction: $obstruction")
                adSession.addFriendlyObstruction(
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
        // Only IllegalArgumentException and IllegalStateException are logged; any other Throwable
        // also yields null, but without a log entry.
        if (e is IllegalArgumentException) {
            NavidadSource.navidad.error("[OpenMeasurement] Failed to init Video OM session.", e)
        }
        if (e is IllegalStateException) {
            NavidadSource.navidad.error("[OpenMeasurement] Failed to init Video OM session.", e)
        }
        null
    }
}
