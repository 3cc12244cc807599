package com.ixtenix.inventory.renderer.legacy.plugins.om

import android.view.View
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import app.vast.VastMediaConfig

/**
 * Configures and starts the Open Measurement (OM) ad session.
 *
 * Execution order:
 * 1. Initialize the OMID media ad session (CreativeType.VIDEO), registering the
 *    ad view and applying friendly obstructions
 * 2. Create ad and media tracking event emitters
 * 3. Start the ad session
 * 4. Signal load + initial state (only if ad events are available)
 *
 * Load and initial state signals are sent after the session is started, and are
 * skipped if the ad event emitter was not created.
 *
 * @param vastMediaConfig The media configuration containing OM verification
 *                        resources and the parser version.
 * @param adView The primary view hierarchy container representing the ad surface.
 * @param friendlyObstructions Mapping of secondary/friendly UI components
 *                             paired with their specific [FriendlyObstructionPurpose].
 */
internal suspend fun OMController.configureAndStartAdSessionBlock(
    vastMediaConfig: VastMediaConfig,
    adView: View,
    friendlyObstructions: Map<View, FriendlyObstructionPurpose>,
) {
    val omVerificationParametersList = OmVerificationParser.parseVerifications(
        extensions = vastMediaConfig.inlineExtensionsList,
        parserVersion = vastMediaConfig.version
    )

    // 1. Initialize the OMID media ad session.
    val omAdSession = initVideoAdSession(
        adView = adView,
        obstructions = friendlyObstructions,
        omVerificationParametersList = omVerificationParametersList
    )
    // With no session, adSession is cleared and the event emitters are left as they were.
    if (omAdSession == null) {
        adSession = null
        return
    }

    // 2. Create ad and media event emitters.
    adEvents = createAdEvents(omAdSession)
    mediaEvents = initMediaAdEvents(omAdSession)

    // 3. Start the tracking session.
    startAdSession(omAdSession)

    // 4. Signal the ad load event and initial state.
    val events = adEvents
    // Without ad events the load and initial-state signals are skipped, but the started session is
    // still kept.
    if (events == null) {
        adSession = omAdSession
        return
    }
    signalAdLoadEvent(events)
    signalInitialState(events, null)

    // adSession is set only after the session has started, so a non-null value always means a
    // started session.
    adSession = omAdSession
}
