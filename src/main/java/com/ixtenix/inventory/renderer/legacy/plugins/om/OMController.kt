/*
 * Drives an Open Measurement ad session for a native video ad. initController loads the OM service
 * script off the main thread, stores it and then activates the SDK. configureAndStartAdSession
 * uses that script to build a session, create media events, start the session, register the ad
 * view and obstructions, and create ad events, in that order. The session and both event objects
 * are shared fields that finish tears down, and every launch method reads its field at call time.
 * Most SDK calls are switched to the main dispatcher.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.om

import android.content.Context
import android.view.View
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.outfit7.adsession.media.InteractionType
import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import com.ixtenix.inventory.renderer.om.OMSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navidad.logging.NavidadLoggerProvider
import com.iab.omid.library.outfit7.adsession.AdSession
import com.iab.omid.library.outfit7.adsession.Partner
import com.iab.omid.library.outfit7.adsession.AdEvents
import app.inventory.InventoryComponents
import app.vast.VastMediaConfig
import com.iab.omid.library.outfit7.Omid
import com.iab.omid.library.outfit7.adsession.AdSessionConfiguration
import com.iab.omid.library.outfit7.adsession.AdSessionContext
import com.iab.omid.library.outfit7.adsession.CreativeType
import com.iab.omid.library.outfit7.adsession.ImpressionType
import com.iab.omid.library.outfit7.adsession.Owner

class OMController(
    private val omSettings: OMSettings
) {

    /**
     * Created lazily on first session creation from the configured partner name and app version.
     */
    private val partner: Partner by lazy {
        Partner.createPartner(omSettings.omPartnerName, omSettings.appVersionName)
    }

    /**
     * Resolved lazily from the shared component factory, so building the controller does not touch
     * the factory.
     */
    private val scope: CoroutineScope by lazy {
        InventoryComponents.factory.instance.scope
    }

    /**
     * Stays null until the script load in initController completes, and a null here makes both
     * activate and configureAndStartAdSession do nothing.
     */
    private var omJavaScript: String? = null
    private var adSession: AdSession? = null
    private var adEvents: AdEvents? = null
    private var mediaEvents: MediaEvents? = null

    fun initController(
        context: Context,
    ) {
        // When OM is not required no script is loaded, so every later session call returns early.
        if (!omSettings.omRequired) return

        scope.launch(Dispatchers.IO) {
            val js = InventoryComponents.factory.instance.omScript.loadScript()
            // Written on the main dispatcher before activate runs, so activate sees the loaded
            // value.
            withContext(Dispatchers.Main) { omJavaScript = js }

            // activate runs after the load and skips Partner.activate if the loaded script is null.
            activate(context)
        }
    }

    fun configureAndStartAdSession(
        mainAdView: View?,
        friendlyObstructions: Map<View, FriendlyObstructionPurpose>,
        vastMediaConfig: VastMediaConfig
    ) = scope.launch {
        // A call made before the script load completes, or with OM disabled, ends here without a
        // session, and nothing retries it later.
        val js = omJavaScript ?: return@launch
        // Kept in the field so that finish and launchUpdateMainAdView can reach the session after
        // this coroutine ends.
        val adSession = createAdSession(partner, js, vastMediaConfig).also { this@OMController.adSession = it }
        // Media events are created before start, while ad events are created only after start and
        // view registration inside initVideoAdSession.
        initMediaAdEvents(adSession)
        startAdSession(adSession)
        initVideoAdSession(mainAdView, friendlyObstructions)
    }

    /**
     * Returns the Job so a caller can wait for teardown, after which all three session fields are
     * null.
     */
    fun finish(): Job = scope.launch {
        finishAdSession()
        adEvents = null
        mediaEvents = null
    }

    /**
     * Returns null and launches nothing when no session has been created. Otherwise the session
     * captured at call time is used.
     */
    fun launchUpdateMainAdView(
        adView: View?,
        friendlyObstructions: Map<View, FriendlyObstructionPurpose>
    ) = adSession?.let { scope.launch { updateMainAdView(it, adView, friendlyObstructions) } }

    /**
     * Returns null when the SDK rejects creation with either exception, which leaves adEvents
     * unset.
     */
    private fun createAdEvents(adSession: AdSession): AdEvents? {
        NavidadLoggerProvider.getNavidadLogger()
        return try {
            AdEvents.createAdEvents(adSession)
        } catch (e: IllegalArgumentException) {
            NavidadLoggerProvider.getNavidadLogger()
            null
        } catch (e: IllegalStateException) {
            NavidadLoggerProvider.getNavidadLogger()
            null
        }
    }

    /**
     * A native video session over the OM service script, with the verification scripts the
     * creative's VAST extensions name.
     */
    private fun createAdSession(partner: Partner, js: String, vastMediaConfig: VastMediaConfig): AdSession =
        AdSession.createAdSession(
            AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.VIDEO, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NATIVE, false
            ),
            AdSessionContext.createNativeAdSessionContext(
                partner, js,
                parseVerifications(vastMediaConfig.inlineExtensionsList, vastMediaConfig.version).convertToOmVerifications(),
                null, null
            )
        )

    /**
     * Registers each map entry with a null detailed reason. An empty map registers nothing.
     */
    private fun AdSession.registerAllFriendlyObstructions(obstructions: Map<View, FriendlyObstructionPurpose>) =
        obstructions.forEach { (view, purpose) -> addFriendlyObstruction(view, purpose, null) }

    /**
     * Omid.activate is only reached when the script field is non-null.
     */
    private suspend fun activate(context: Context?) = withContext(Dispatchers.Main) {
        omJavaScript?.let { js ->
            Omid.activate(context)
        }
    }

    private suspend fun updateMainAdView(
        adSession: AdSession,
        mainAdView: View?,
        friendlyObstructions: Map<View, FriendlyObstructionPurpose>
    ) = withContext(Dispatchers.Main) {
        adSession.registerAdView(mainAdView)
        adSession.registerAllFriendlyObstructions(friendlyObstructions)
    }

    private suspend fun startAdSession(adSession: AdSession) = withContext(Dispatchers.Main) {
        adSession.start()
    }

    /**
     * With no session this is a no-op. Clearing the field makes later launchUpdateMainAdView calls
     * return null.
     */
    private suspend fun finishAdSession() = withContext(Dispatchers.Main) {
        adSession?.finish()
        NavidadLoggerProvider.getNavidadLogger()
        adSession = null
    }

    private suspend fun initVideoAdSession(
        mainAdView: View?,
        friendlyObstructions: Map<View, FriendlyObstructionPurpose>
    ) = withContext(Dispatchers.Main) {
        adSession?.run {
            // The caller's obstructions are registered after the main ad view.
            registerAdView(mainAdView)
            registerAllFriendlyObstructions(friendlyObstructions)
        }

        // Ad events are created only while the session field is still set, so a finish that
        // cleared it in between skips them.
        adSession?.let { adEvents = createAdEvents(it) }
    }

    private suspend fun initMediaAdEvents(adSession: AdSession) = withContext(Dispatchers.Main) {
        // Whatever is stored here decides whether the launch media methods do anything, because a
        // null makes each of them return null.
        mediaEvents = createMediaAdEventsOrNull(adSession)
    }

    /**
     * Uses the AdEvents passed in rather than the field, so the caller must supply one created for
     * the current session.
     */
    suspend fun signalAdLoadEvent(adEvents: AdEvents, currentVideoVolume: Float?) =
        withContext(Dispatchers.Main) { adEvents.loaded() }

    suspend fun signalAdImpressionEvent(adEvents: AdEvents) =
        withContext(Dispatchers.Main) { adEvents.impressionOccurred() }

    /**
     * Reads mediaEvents when called. If it is unset, nothing is launched and the result is null.
     */
    fun launchStartMediaAdEvent(
        duration: Float,
        volume: Float,
    ) = mediaEvents?.let { mediaEvents ->
        scope.launch {
            startMediaAdEvent(mediaEvents, duration, volume)
        }
    }

    fun launchPauseMediaAdEvent() = mediaEvents?.let { scope.launch { pauseMediaAdEvent(it) } }

    fun launchResumeMediaAdEvent() = mediaEvents?.let { scope.launch { resumeMediaAdEvent(it) } }

    fun launchFirstMediaAdEvent() = mediaEvents?.let { scope.launch { firstMediaAdEvent(it) } }

    fun launchMidMediaAdEvent() = mediaEvents?.let { scope.launch { midMediaAdEvent(it) } }

    fun launchThirdMediaAdEvent() = mediaEvents?.let { scope.launch { thirdMediaAdEvent(it) } }

    fun launchCompleteMediaAdEvent() =
        mediaEvents?.let { scope.launch { completeMediaAdEvent(it) } }

    fun launchSkippedMediaAdEvent() = mediaEvents?.let { scope.launch { skippedMediaAdEvent(it) } }

    fun launchVolumeMediaAdEvent(volume: Float) =
        mediaEvents?.let { scope.launch { volumeMediaAdEvent(it, volume = volume) } }

    fun launchClickMediaAdEvent() = mediaEvents?.let { scope.launch { clickMediaAdEvent(it) } }

    /**
     * Duration and volume are handed unchanged to the SDK's start call.
     */
    private suspend fun startMediaAdEvent(
        adEvents: MediaEvents,
        videoDuration: Float,
        currentVideoVolume: Float,
    ) = withContext(Dispatchers.Main) {
        adEvents.start(videoDuration, currentVideoVolume)
    }

    private suspend fun pauseMediaAdEvent(adEvents: MediaEvents) =
        withContext(Dispatchers.Main) { adEvents.pause() }

    private suspend fun resumeMediaAdEvent(adEvents: MediaEvents) =
        withContext(Dispatchers.Main) { adEvents.resume() }

    private suspend fun firstMediaAdEvent(adEvents: MediaEvents) =
        withContext(Dispatchers.Main) { adEvents.firstQuartile() }

    private suspend fun midMediaAdEvent(adEvents: MediaEvents) =
        withContext(Dispatchers.Main) { adEvents.midpoint() }

    private suspend fun thirdMediaAdEvent(mediaEvents: MediaEvents) =
        withContext(Dispatchers.Main) { mediaEvents.thirdQuartile() }

    private suspend fun completeMediaAdEvent(mediaEvents: MediaEvents) =
        withContext(Dispatchers.Main) { mediaEvents.complete() }

    private suspend fun skippedMediaAdEvent(mediaEvents: MediaEvents) =
        withContext(Dispatchers.Main) { mediaEvents.skipped() }

    private suspend fun volumeMediaAdEvent(mediaEvents: MediaEvents, volume: Float) =
        withContext(Dispatchers.Main) { mediaEvents.volumeChange(volume) }

    /**
     * Every call is reported as a click interaction.
     */
    private suspend fun clickMediaAdEvent(mediaEvents: MediaEvents) =
        withContext(Dispatchers.Main) { mediaEvents.adUserInteraction(InteractionType.CLICK) }
}
