/*
 * Sets up Open Measurement for one VAST video ad: verifications parsed from the inline extensions
 * feed a new video session, whose ad and media event objects are stored on the controller before
 * the session starts. Impression and load are signalled after start.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import android.view.View
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import vast.selector.VastMediaConfig

internal suspend fun configureAndStartAdSessionBody(
    vastMediaConfig: VastMediaConfig,
    controller: OMController,
    adView: View,
    friendlyObstructions: Map<View, FriendlyObstructionPurpose>,
) {
    val verificationParametersList = VerificationParser.parseVerifications(
        inlineExtensions = vastMediaConfig.inlineExtensions,
        vastVersion = vastMediaConfig.version,
    )
    val videoAdSession =
        controller.initVideoAdSession(adView, friendlyObstructions, verificationParametersList)
    // On failure the controller's session is cleared, so no earlier session stays in use.
    if (videoAdSession == null) {
        controller.adSession = null
        return
    }

    // These event objects have to exist before the session starts.
    controller.adEvents = controller.createAdEvents(videoAdSession)
    controller.mediaAdEvents = controller.initMediaAdEvents(videoAdSession)

    controller.startAdSession(videoAdSession)
    val adEvents = controller.adEvents
    if (adEvents == null) {
        controller.adSession = videoAdSession
        return
    }
    controller.signalAdImpressionEvent(adEvents)
    controller.signalAdLoadEvent(adEvents, null)
    controller.adSession = videoAdSession
}
