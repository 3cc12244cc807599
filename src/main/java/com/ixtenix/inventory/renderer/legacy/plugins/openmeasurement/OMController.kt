/*
 * Connects an ad renderer to the Open Measurement SDK: it loads the measurement script, activates
 * the SDK, then turns player callbacks into ad-session and media events. Each public launch method
 * runs its work as a coroutine on a shared scope and switches to the main thread for the SDK call.
 * adSession and mediaAdEvents are shared state that gate those launches; while either is null, the
 * matching calls do nothing. launchFinish ends the session and clears the stored event objects, so
 * events sent after it are dropped.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.openmeasurement

import android.content.Context
import android.view.View
import androidx.annotation.UiThread
import com.iab.omid.library.outfit7.adsession.AdEvents
import com.iab.omid.library.outfit7.adsession.AdSession
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.outfit7.adsession.Partner
import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import com.ixtenix.inventory.renderer.om.OMScript
import com.ixtenix.inventory.renderer.om.OMSettings
import app.inventory.InventoryComponents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.InventoryLog
import vast.selector.VastMediaConfig

class OMController(
    private val omSettings: OMSettings
) {
    /**
     * Taken from the InventoryComponents factory rather than built here, so its lifetime and
     * default dispatcher are set there; it is created on first use.
     */
    private val scope: CoroutineScope by lazy { createScope() }
    /**
     * Built lazily from the configured partner name and app version name.
     */
    private val partner: Partner by lazy { createPartner(omSettings) }

    private var scriptUrl: String? = null
    /**
     * Internal so same-module helpers that receive this controller, such as OMFunctions, can read
     * or assign the session; it is set back to null by finishAdSession.
     */
    internal var adSession: AdSession? = null
    private var adEvents: AdEvents? = null
    /**
     * Every launch method for a media event checks this first: when it is null, no coroutine
     * starts and the call returns null instead of a Job.
     */
    internal var mediaAdEvents: MediaEvents? = null

    fun initController(context: Context) {
        // With measurement turned off, nothing is launched, so the script is never loaded and the
        // SDK is never activated.
        if (!omSettings.omRequired)
            return

        // The script loads on an IO thread as its own coroutine; the activation launch below does
        // not wait for it.
        scope.launch(Dispatchers.IO) {
            val omScript: OMScript = InventoryComponents.factory.instance.omScript
            scriptUrl = omScript.loadScript()
        }

        // OM SDK calls are made on the main thread
        scope.launch(Dispatchers.Main) {
            activate(context)
        }
    }

    /**
     * Switches to Main itself, so callers on other threads still reach the SDK on the main thread.
     */
    @UiThread
    suspend fun initVideoAdSession(
        view: View,
        friendlyObstructions: Map<View, FriendlyObstructionPurpose>,
        verificationParameters: List<OMVerificationParameters>
    ) = withContext(Dispatchers.Main) {
        OMFunctions.initVideoAdSession(verificationParameters, this@OMController, friendlyObstructions, view)
    }

    suspend fun initMediaAdEvents(
        adSession: AdSession
    ) = withContext(Dispatchers.Main) {
        OMFunctions.initMediaAdEvents(adSession)
    }

    fun launchFirstMediaAdEvent() = mediaAdEvents?.let {
        // The events object is captured when the call is made, so a later launchFinish that clears
        // the field does not cancel an event already launched.
        scope.launch { firstMediaAdEvent(it) }
    }

    private suspend fun firstMediaAdEvent(
        mediaAdEvents: MediaEvents
    ) = withContext(Dispatchers.Main) {
        OMFunctions.firstMediaAdEvent(mediaAdEvents)
    }

    fun launchStartMediaAdEvent(duration: Float, volume: Float) = mediaAdEvents?.let {
        scope.launch { startMediaAdEvent(it, duration, volume) }
    }

    private suspend fun startMediaAdEvent(
        mediaAdEvents: MediaEvents,
        duration: Float,
        volume: Float
    ) = withContext(Dispatchers.Main) {
        OMFunctions.startMediaAdEvent(mediaAdEvents, duration, volume)
    }

    /**
     * The session is finished on Main before the event objects are cleared, so the cleared fields
     * never refer to a session that is still running.
     */
    fun launchFinish() = scope.launch { 
        finishAdSession()
        adEvents = null
        mediaAdEvents = null
    }

    private suspend fun finishAdSession() = withContext(Dispatchers.Main) {
        // When no session exists, the finish call is skipped, but the debug line is still logged
        // and the field stays null.
        adSession?.finish()
        InventoryLog.logger().debug("[OpenMeasurement] Finish OM ad session.")
        adSession = null
    }

    fun launchThirdMediaAdEvent() = mediaAdEvents?.let {
        scope.launch { thirdMediaAdEvent(it) }
    }

    private suspend fun thirdMediaAdEvent(
        mediaAdEvents: MediaEvents
    ) = withContext(Dispatchers.Main) {
        OMFunctions.thirdMediaAdEvent(mediaAdEvents)
    }

    fun launchSkippedMediaAdEvent() = mediaAdEvents?.let {
        scope.launch { skippedMediaAdEvent(it) }
    }

    private suspend fun skippedMediaAdEvent(
        mediaAdEvents: MediaEvents
    ) = withContext(Dispatchers.Main) {
        OMFunctions.skippedMediaAdEvent(mediaAdEvents)
    }
    
    fun launchClickMediaAdEvent() = mediaAdEvents?.let {
        scope.launch { clickMediaAdEvent(it) }
    }

    private suspend fun clickMediaAdEvent(
        mediaAdEvents: MediaEvents
    ) = withContext(Dispatchers.Main) {
        OMFunctions.clickMediaAdEvent(mediaAdEvents)
    }

    fun launchCompleteMediaAdEvent() = mediaAdEvents?.let {
        scope.launch { completeMediaAdEvent(it) }
    }

    private suspend fun completeMediaAdEvent(
        mediaAdEvents: MediaEvents
    ) = withContext(Dispatchers.Main) {
        OMFunctions.completeMediaAdEvent(mediaAdEvents)
    }

    /**
     * Depends on adSession rather than mediaAdEvents, so the view can still be updated after a
     * session starts without media events.
     */
    fun launchUpdateMainAdView(
        view: View?,
        friendlyObstructions: Map<View, FriendlyObstructionPurpose>
    ) = adSession?.let { scope.launch { updateMainAdView(
        it, view, friendlyObstructions) } }

    /**
     * Public and suspending, unlike most event helpers here, so callers already inside a coroutine
     * can await the pause directly.
     */
    suspend fun pauseMediaAdEvent(
        mediaAdEvents: MediaEvents
    ) = withContext(Dispatchers.Main) {
        OMFunctions.pauseMediaAdEvent(mediaAdEvents)
    }

    fun launchPauseMediaAdEvent() = mediaAdEvents?.let {
        scope.launch { pauseMediaAdEvent(it) }
    }

    suspend fun resumeMediaAdEvent(
        mediaAdEvents: MediaEvents) = withContext(Dispatchers.Main) {
        OMFunctions.resumeMediaAdEvent(mediaAdEvents)
    }

    fun launchResumeMediaAdEvent() = mediaAdEvents?.let {
        scope.launch { resumeMediaAdEvent(it) }
    }

    fun launchMidMediaAdEvent() = mediaAdEvents?.let {
        scope.launch { midMediaAdEvent(it) }
    }

    private suspend fun midMediaAdEvent(
        mediaAdEvents: MediaEvents
    ) = withContext(Dispatchers.Main) {
        OMFunctions.midMediaAdEvent(mediaAdEvents)
    }

    fun launchVolumeMediaAdEvent(volume: Float) = mediaAdEvents?.let {
        scope.launch { volumeMediaAdEvent(it, volume) }
    }

    private suspend fun volumeMediaAdEvent(
        mediaAdEvents: MediaEvents,
        volume: Float
    ) = withContext(Dispatchers.Main) {
        OMFunctions.volumeMediaAdEvent(mediaAdEvents, volume)
    }

    /**
     * Unlike the other helpers, this does not switch to Main itself; it runs on the scope's
     * default dispatcher and passes the controller on so the session fields can be filled.
     */
    fun configureAndStartAdSession(
        view: View?,
        friendlyObstructions: Map<View, FriendlyObstructionPurpose>,
        vastMediaConfig: VastMediaConfig,
    ) = scope.launch {
        OMFunctions.configureAndStartAdSession(vastMediaConfig, this@OMController, view, friendlyObstructions)
    }

    /**
     * Returns null when the SDK rejects the session with IllegalArgumentException or
     * IllegalStateException; any other exception still propagates to the caller.
     */
    private fun createAdEvents(adSession: AdSession): AdEvents? {
        InventoryLog.logger().info("[OpenMeasurement] Init OM ad events.")

        return try {
            AdEvents.createAdEvents(adSession)
        } catch (e: IllegalArgumentException) {
            InventoryLog.logger().error("[OpenMeasurement] Failed to create AdEvents object.", e)
            null
        } catch (e: IllegalStateException) {
            InventoryLog.logger().error("[OpenMeasurement] Failed to create AdEvents object.", e)
            null
        }
    }

    /**
     * A null duration is passed through unchanged to OMFunctions.signalAdLoadEvent.
     */
    private suspend fun signalAdLoadEvent(
        adEvents: AdEvents,
        duration: Float?
    ) = withContext(Dispatchers.Main) {
        OMFunctions.signalAdLoadEvent(adEvents, duration)
    }

    private suspend fun signalAdImpressionEvent(
        adEvents: AdEvents
    ) = withContext(Dispatchers.Main) {
        OMFunctions.signalAdImpressionEvent(adEvents)
    }

    private suspend fun startAdSession(adSession: AdSession) = withContext(Dispatchers.Main) {
        OMFunctions.startAdSession(adSession)
    }

    private suspend fun updateMainAdView(
        adSession: AdSession,
        view: View?,
        friendlyObstructions: Map<View, FriendlyObstructionPurpose>
    ) = withContext(Dispatchers.Main) {
        OMFunctions.updateMainAdView(adSession, view, friendlyObstructions)
    }

    private suspend fun activate(applicationContext: Context) = withContext(Dispatchers.Main) {
        OMFunctions.activate(applicationContext)
    }

    companion object {

        private fun createPartner(
            settings: OMSettings
        ): Partner =
            Partner.createPartner(
                settings.omPartnerName,
                settings.appVersionName
            )

        private fun createScope(): CoroutineScope =
            InventoryComponents.factory.instance.scope
    }
}
