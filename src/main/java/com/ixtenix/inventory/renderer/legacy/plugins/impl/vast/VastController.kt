/*
 * Drives playback of one VAST video ad. preprocessContentAsync builds the player view, parses the
 * XML, picks a media config and sets up the tracker and the end-card loader. Player callbacks then
 * come back through onVideoEvent, which republishes every event on eventFlow and, once a tracker
 * exists, turns each one into tracker pings, OM session events and renderer results sent through
 * the CallbackSender. rendererView, tracker and creative are shared state that the parse path
 * fills in, so preprocessContentAsync has to run before any method that touches the view.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.impl.vast

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.vast.VastAdSelector
import app.vast.VastMediaConfig
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.ixtenix.inventory.renderer.common.putError
import com.ixtenix.inventory.renderer.common.CallbackSender
import com.ixtenix.inventory.renderer.common.IntentLauncher
import com.ixtenix.inventory.renderer.common.RendererEvent
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.common.removeFromParent
import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.VastXmlContentParser
import com.ixtenix.inventory.renderer.legacy.plugins.om.OMController
import com.ixtenix.inventory.renderer.legacy.view.RendererView
import com.ixtenix.inventory.renderer.legacy.view.impl.video.O7VideoPlayerView
import com.ixtenix.inventory.renderer.legacy.view.impl.video.method.VideoEvents
import app.inventory.InventoryComponents
import app.renderer.MainScopeHolder
import app.ads.renderer.AdHtmlLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.LoggerProvider
import tracking.VastTracker

class VastController(
    private val activity: Activity,
    private val vastXmlContentParser: VastXmlContentParser,
    private val vastCreativePicker: VastAdSelector,
    private val omController: OMController? = null,
    private val rendererSettings: RendererSettings,
    private val rendererResultReceiver: CallbackSender,
) {
    /**
     * Assigned only in preprocessContentAsync; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rendererView: RendererView
    /**
     * Set after a successful parse; the VIDEO_PLAY and VIDEO_CLICKED branches act only when it is
     * non-null.
     */
    var creative: VastMediaConfig? = null

    /**
     * Stays null until parsing picks a media config; while it is null, onVideoEvent republishes
     * events but handles none of them.
     */
    private var tracker: VastTracker? = null
    private var closeButton: View? = null
    /**
     * Set when VIDEO_SKIPPED arrives and never reset in this class.
     */
    private var skipped = false

    /**
     * The lazy holder builds an AdHtmlLoader on rendererView the first time htmlLoader is read, so
     * that read must come after rendererView is assigned.
     */
    private val trackerHolder = lazy(this::createTracker)
    private val htmlLoader: AdHtmlLoader by trackerHolder

    private val scopeHolder = lazy(this::createScope)
    private val scope: CoroutineScope by scopeHolder

    private val eventFlowHolder = lazy(this::createEventFlow)
    val eventFlow: MutableSharedFlow<VideoEvents> by eventFlowHolder

    /**
     * Adds the close button, tagged CLOSE_AD, to the view's own obstructions; with map addition,
     * the close-button entry wins if the view already lists the same View.
     */
    fun getFriendlyObstructions(): Map<View, FriendlyObstructionPurpose> = rendererView.getFriendlyObstructions() +
        (closeButton?.let { mapOf(it to FriendlyObstructionPurpose.CLOSE_AD) } ?: emptyMap())

    private fun createTracker() = AdHtmlLoader(rendererView)
    private fun createScope() = MainScopeHolder.scope
    /**
     * With no replay, late subscribers miss past events; up to 10 events are buffered for slow
     * subscribers before emit suspends, and with no subscriber an emitted event is dropped.
     */
    private fun createEventFlow() = MutableSharedFlow<VideoEvents>(
        replay = 0,
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )

    fun isPlaying() = playing

    /**
     * Readiness reflects only whether the end-card loader holds HTML; video state is not
     * consulted.
     */
    fun isReady() = htmlLoader.hasHtml()
    fun isSkipped() = skipped

    fun hide() {
        rendererView.play()
    }

    fun show() {
        rendererView.stop()
    }

    fun onVideoEvent(event: VideoEvents) {
        // The emission is launched on the scope rather than awaited, so subscribers may see an
        // event after the switch below has handled it.
        scope.launch {
            eventFlow.emit(event)
        }
        LoggerProvider.getLogger()

        // Events that arrive before a media config is picked stop here; for example,
        // VIDEO_CACHING_STARTED, sent from the parse callback before tracker is assigned, reaches
        // only eventFlow.
        if (tracker == null) {
            LoggerProvider.getLogger()
            return
        }

        when (event) {
            // A preload failure is reported as a load failure, while VIDEO_ERROR below reports a
            // show failure.
            VideoEvents.VIDEO_PRELOAD_FAILED -> {
                rendererResultReceiver.send(
                    RendererEvent.LOAD_FAILED.eventId,
                    Bundle().putError(null, "Video preload failed"),
                )
            }
            VideoEvents.VIDEO_STARTED -> {
                tracker?.trackStart()
            }
            // The OM session starts on play, using the current ad view and obstructions, and only
            // once creative is known.
            VideoEvents.VIDEO_PLAY -> {
                creative?.let {
                    omController?.configureAndStartAdSession(
                        rendererView.getAdView(),
                        getFriendlyObstructions(),
                        it,
                    )
                }
            }
            VideoEvents.VIDEO_FIRST_QUARTILE -> {
                tracker?.trackFirstQuartile()
                omController?.launchFirstMediaAdEvent()
            }
            VideoEvents.VIDEO_MIDPOINT -> {
                tracker?.trackMidpoint()
                omController?.launchMidMediaAdEvent()
            }
            VideoEvents.VIDEO_THIRD_QUARTILE -> {
                tracker?.trackThirdQuartile()
                omController?.launchThirdMediaAdEvent()
            }
            // COMPLETED is sent before tracking; if companion HTML was loaded, the end card is
            // rendered and OM is switched to the end-card view.
            VideoEvents.VIDEO_COMPLETED -> {
                rendererResultReceiver.send(RendererEvent.COMPLETED.eventId, null)
                tracker?.trackComplete()
                omController?.launchCompleteMediaAdEvent()
                if (htmlLoader.hasHtml()) {
                    htmlLoader.render()
                    omController?.launchUpdateMainAdView(
                        adView = htmlLoader.getEndCardView(),
                        friendlyObstructions = htmlLoader.getParams(),
                    )
                }
            }
            VideoEvents.VIDEO_SHOWN -> {
                rendererResultReceiver.send(RendererEvent.SHOWN.eventId, null)
                tracker?.trackShown()
                // Both values from the view's creative metadata go to the start event; x is read
                // before the OM null check and y inside it.
                val active = rendererView.getCreativeMetadataContext().x
                omController?.apply {
                    launchStartMediaAdEvent(
                        active,
                        rendererView.getCreativeMetadataContext().y
                    )
                }
            }
            // A skip sets the flag, hides the player controls and, as on completion, switches to
            // the end card when HTML exists.
            VideoEvents.VIDEO_SKIPPED -> {
                skipped = true
                tracker?.trackSkip()
                rendererView.getVideoNavigation()?.hideControls()
                omController?.launchSkippedMediaAdEvent()
                if (htmlLoader.hasHtml()) {
                    htmlLoader.render()
                    omController?.launchUpdateMainAdView(
                        adView = htmlLoader.getEndCardView(),
                        htmlLoader.getParams()
                    )
                }
            }
            // playing changes only on pause and resume events.
            VideoEvents.VIDEO_PAUSED -> {
                playing = false
                tracker?.trackPause()
                omController?.launchPauseMediaAdEvent()
            }
            VideoEvents.VIDEO_RESUMED -> {
                playing = true
                tracker?.trackResume()
                omController?.launchResumeMediaAdEvent()
            }
            // Mute and unmute both pass metadata value y to the same volume event.
            VideoEvents.VIDEO_MUTED -> {
                tracker?.trackMute()
                omController?.launchVolumeMediaAdEvent(rendererView.getCreativeMetadataContext().y)
            }
            VideoEvents.VIDEO_UNMUTED -> {
                tracker?.trackUnmute()
                omController?.launchVolumeMediaAdEvent(rendererView.getCreativeMetadataContext().y)
            }
            // Only a non-empty click-through is acted on. If the parse yields null or the launcher
            // returns null, return@let leaves this block with Unit, so click tracking and CLICKED
            // are skipped and the log branch below does not run; that branch runs only for a
            // missing or empty click-through.
            VideoEvents.VIDEO_CLICKED -> {
                creative?.mediaClickThrough?.takeIf { it.isNotEmpty() }?.let { clickThrough ->
                    runCatching {
                        Uri.parse(clickThrough)
                    }.getOrNull()?.let { uri ->
                        IntentLauncher.launchActionViewIntent(activity, uri, null, rendererSettings)
                    } ?: return@let
                    tracker?.trackClick()
                    rendererResultReceiver.send(RendererEvent.CLICKED.eventId, null)
                    omController?.launchClickMediaAdEvent()
                } ?: run {
                    LoggerProvider.getLogger()
                }
            }
            // Closing finishes the OM session.
            VideoEvents.VIDEO_CLOSED -> {
                tracker?.trackClose()
                omController?.finish()
            }
            VideoEvents.VIDEO_ERROR -> {
                tracker?.trackError()
                rendererResultReceiver.send(
                    RendererEvent.SHOW_FAILED.eventId,
                    Bundle().putError(null, "VideoPlayer error"),
                )
            }
            VideoEvents.VIDEO_END_CARD_SHOW -> tracker?.trackEndCardShow()
            VideoEvents.VIDEO_END_CARD_CLOSE -> tracker?.trackEndCardClose()
            // End-card clicks send CLICKED as video clicks do, but use the end-card click ping.
            VideoEvents.VIDEO_END_CARD_CLICK -> {
                rendererResultReceiver.send(RendererEvent.CLICKED.eventId, null)
                tracker?.trackEndCardClick()
            }
            else -> {
                // Ignored
            }
        }
    }

    /**
     * Must be the first call: it creates the player view whose callbacks feed onVideoEvent, then
     * parses the content asynchronously.
     */
    fun preprocessContentAsync(content: String) {
        rendererView = O7VideoPlayerView(
            context = activity,
            eventDispatcher = this::onVideoEvent,
            rendererSettings = rendererSettings,
            cacheHelper = InventoryComponents.factory.instance.videoCacheHelper,
            resultReceiver = rendererResultReceiver,
        )

        // A blank user agent is passed as null, here and to the tracker.
        vastXmlContentParser.parseDataAsync(
            vastXmlContent = content,
            userAgent = rendererSettings.userAgent.takeIf { it.isNotBlank() },
            onParsingSuccess = { document ->
                val mediaConfig = vastCreativePicker.selectMedia(document)
                if (mediaConfig != null) {
                    // Companion content, when present, goes to the end-card loader, which is
                    // created here if it has not been read yet.
                    mediaConfig.companion?.let(htmlLoader::loadContent)
                    // Caching starts only when the media file has a URL; without one, tracker and
                    // creative are still set but the view gets no source.
                    mediaConfig.mediaFile?.url?.let { url ->
                        onVideoEvent(VideoEvents.VIDEO_CACHING_STARTED)
                        rendererView.setMediaSourceUrl(url)
                    }
                    // tracker is assigned after the caching event has been dispatched, so that
                    // event is not handled in the switch.
                    tracker = VastTracker(mediaConfig, rendererSettings.userAgent.takeIf { it.isNotBlank() })
                    creative = mediaConfig
                } else {
                    // When no media config is suitable, tracker stays null, so later player events
                    // are republished but not tracked.
                    rendererResultReceiver.send(
                        RendererEvent.LOAD_FAILED.eventId,
                        Bundle().putError(null, "Appropriate media config not found"),
                    )
                }
            },
            onParsingError = {
                rendererResultReceiver.send(RendererEvent.LOAD_FAILED.eventId, Bundle().putError(null, "Unknown error occurred while parsing vast xml content"))
            },
        )
    }

    fun stop() = rendererView.resume()
    fun start() = rendererView.pause()

    fun setCloseButton(view: View?) {
        closeButton = view
    }

    /**
     * Releases the view and detaches it from any parent before returning it for the caller to
     * attach.
     */
    fun getView(): View {
        rendererView.release()
        rendererView.removeFromParent()
        return rendererView
    }

    /**
     * Starts true, so isPlaying reports true before any pause event.
     */
    private var playing = true
}
