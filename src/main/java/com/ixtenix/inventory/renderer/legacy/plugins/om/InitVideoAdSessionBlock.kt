/*
 * Builds an OMID native video ad session for an ad view, or returns null when the SDK is not ready
 * or session creation fails. The configuration counts impressions from begin to render, with
 * native ownership for both owner arguments. The context combines the controller's partner and OM
 * JavaScript with verification resources converted from the parsed parameters. After creation, the
 * ad view is registered and each friendly obstruction is added. A failure on one obstruction is
 * logged and skipped, so the remaining obstructions are still added and the session is still
 * returned.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import android.view.View
import com.iab.omid.library.outfit7.adsession.CreativeType
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.outfit7.adsession.ImpressionType
import com.iab.omid.library.outfit7.adsession.Owner
import navidad.logging.NavidadLoggerProvider
import app.sdk.SdkFacade
import com.iab.omid.library.outfit7.adsession.AdSession
import com.iab.omid.library.outfit7.adsession.AdSessionConfiguration
import com.iab.omid.library.outfit7.adsession.AdSessionContext

internal fun OMController.initVideoAdSessionBlock(
    omVerificationParametersList: List<OmVerificationParameters?>,
    obstructions: Map<View, FriendlyObstructionPurpose>,
    adView: View
): AdSession? {
    // Returns null without touching the SDK when it is not ready, because this function never
    // initializes it.
    if (!SdkFacade.isReady()) {
        return null
    }

    NavidadLoggerProvider.getNavidadLogger()

    // Any exception in configuration, context or session creation makes the result null. Only
    // IllegalArgumentException and IllegalStateException get their own log branch.
    return runCatching {
        // Define the ad configuration
        val adSessionConfig = AdSessionConfiguration.createAdSessionConfiguration(
            CreativeType.VIDEO,
            ImpressionType.BEGIN_TO_RENDER,
            Owner.NATIVE,
            Owner.NATIVE,
            false
        )

        // Define the ad session context
        val omVerifications = OmVerificationParser.convertToOmVerifications(omVerificationParametersList)
        val adSessionContext = AdSessionContext.createNativeAdSessionContext(
            partner,
            omJavaScript,
            omVerifications,
            null,
            null
        )

        // Create the ad session
        val adSession = AdSession.createAdSession(adSessionConfig, adSessionContext).apply {
            registerAdView(adView)

            // Add friendly obstructions
            obstructions.forEach { (view, purpose) ->
                runCatching {
                    NavidadLoggerProvider.getNavidadLogger()
                    addFriendlyObstruction(view, purpose, null)
                }
                    .onFailure {
                        NavidadLoggerProvider.getNavidadLogger()
                    }
            }
        }
        NavidadLoggerProvider.getNavidadLogger()
        adSession
    }.onFailure { throwable ->
        when (throwable) {
            is IllegalArgumentException -> {
                NavidadLoggerProvider.getNavidadLogger()
            }
            is IllegalStateException -> {
                NavidadLoggerProvider.getNavidadLogger()
            }
        }
    }.getOrNull()
}
