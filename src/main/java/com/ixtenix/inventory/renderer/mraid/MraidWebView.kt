/*
 * Hosts an MRAID creative in a WebView and relays what happens in it to a CallbackSender.
 * Construction builds the WebView with a client that reports page load or page error, and a
 * JavaScript bridge that turns creative commands into renderer events. load() injects the wrapped
 * HTML once and starts listening for volume changes. The owner then forwards onShow, onPause,
 * onResume and destroy, each of which pushes state or exposure scripts to the page on the main
 * dispatcher. When OM measurement is required, a successful page load opens an ad session that
 * registers the WebView and nearby controls, and destroy finishes that session before tearing the
 * WebView down.
 */
package com.ixtenix.inventory.renderer.mraid

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import app.sdk.SdkFacade
import com.iab.omid.library.outfit7.adsession.CreativeType
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.outfit7.adsession.ImpressionType
import com.iab.omid.library.outfit7.adsession.Owner
import com.ixtenix.inventory.renderer.R
import com.ixtenix.inventory.renderer.common.putError
import com.ixtenix.inventory.renderer.common.CallbackSender
import com.ixtenix.inventory.renderer.common.IntentLauncher
import com.ixtenix.inventory.renderer.common.RendererEvent
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.om.OMSettings
import navidad.logging.NavidadLoggerProvider
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.iab.omid.library.outfit7.adsession.AdSession
import com.iab.omid.library.outfit7.adsession.AdSessionConfiguration
import com.iab.omid.library.outfit7.adsession.AdSessionContext
import com.iab.omid.library.outfit7.adsession.Partner
import contentad.ContentAdRenderer

/**
 * @suppress
 */
class MraidWebView(
    val activity: Activity,
    val content: String,
    val state: MraidState,
    val scope: CoroutineScope,
    receiver: CallbackSender,
    private val rendererSettings: RendererSettings
) {

    /**
     * Guards load() so that only its first call loads the HTML and registers the volume receiver.
     * Later calls do nothing.
     */
    private val loadStarted = AtomicBoolean(false)
    /**
     * Created on first use, which is the first volume broadcast after load() registers the
     * receiver.
     */
    private val audioManagerLazy = lazy {
        createAudioManager()
    }
    val audioManager by audioManagerLazy

    private var loadFailedListener: (() -> Unit)? = null
    private var closeListener: (() -> Unit)? = null

    /**
     * These lazy delegates must stay declared above webView. Its initializer reads bridgeInfo and
     * placement during construction, and a delegate declared later would not yet be set.
     */
    private val bridgeLazy = lazy { createBridge() }
    val bridgeInfo by bridgeLazy

    private val placementLazy = lazy { computePlacement() }
    val placement by placementLazy

    /**
     * Converts the music stream volume to a percentage for the page. For example, a current volume
     * of 7 with a maximum of 15 gives round(700 / 15) = 47.
     */
    private val volumeObserver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

                // The broadcast is handled off the view's own call path, so the script is posted
                // to the main dispatcher, where the WebView may be touched.
                scope.launch(Dispatchers.Main) {
                    webView.executeJavaScript(
                        MraidScript.FireAudioVolumeChangeScript(
                            Math.round(currentVolume * 100.0f / maxVolume)
                        )
                    )
                }
            }
        }
    }

    /**
     * Holds a value only after startAdSession has called start(). destroy uses it to decide
     * whether the OM session must be finished before the WebView goes away.
     */
    private var adSession: AdSession? = null

    val webView = WebView(activity).apply {
        id = 9999
        setBackgroundColor(Color.TRANSPARENT)

        settings.apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            javaScriptEnabled = true
            useWideViewPort = false
            loadWithOverviewMode = true
            domStorageEnabled = true
            allowFileAccess = false
            setSupportZoom(false)
        }
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )

        // The client receives the callbacks for page load and page error. It is also shared with
        // the touch listener below, which flags user-initiated commands on it.
        val client = MraidWebViewClient(
            scope,
            rendererSettings,
            bridgeInfo,
            state,
            placement,
            { onPageLoaded(receiver) },
            { code, msg -> onPageError(receiver, code, msg) }
        )
        webViewClient = client

        // Every command the page sends through the interface named below is routed to
        // handleJsCommand, together with this WebView.
        val mraidWrapper = CommandBridge { mraidCommand ->
            handleJsCommand(receiver, this, mraidCommand)
        }

        addJavascriptInterface(mraidWrapper, "AndroidMraidInterface")

        setOnTouchListener { view, event -> onWebViewTouch(client, view, event) }
    }

    /**
     * LOADED is sent here only when preloading in the background. The OM session starts only if
     * settings require it; otherwise the skip is logged.
     */
    private fun onPageLoaded(receiver: CallbackSender) {
        if (rendererSettings.preloadInBackground == true) {
            receiver.send(RendererEvent.LOADED.eventId)
        }
        if (rendererSettings.omSettings.omRequired) {
            startAdSession(rendererSettings.omSettings)
        } else {
            NavidadLoggerProvider.getNavidadLogger().log("$placement: skipping ad session start")
        }
    }

    /**
     * A page error is reported as SHOW_FAILED with the code and message, then as CLOSED, and after
     * that the load-failed listener is invoked if one is set.
     */
    private fun onPageError(receiver: CallbackSender, code: String, msg: String) {
        receiver.send(
            RendererEvent.SHOW_FAILED.eventId,
            Bundle().putError(code,
                msg
            )
        )
        receiver.send(RendererEvent.CLOSED.eventId)
        loadFailedListener?.invoke()
    }

    private fun handleJsCommand(
        receiver: CallbackSender,
        webView: WebView,
        mraidCommand: MraidCommand
    ) {
        when (mraidCommand) {
            is MraidCommand.Open -> {
                // CLICKED is sent before the intent is launched, so the click is reported even if
                // the launch itself fails.
                receiver.send(RendererEvent.CLICKED.eventId, null)
                IntentLauncher.launchActionViewIntent(
                    activity,
                    mraidCommand.uri,
                    rendererSettings = rendererSettings
                )
            }

            is MraidCommand.Close, MraidCommand.Unload -> {
                // Besides reporting CLOSED, this finishes the renderer only when the WebView's tag
                // holds a ContentAdRenderer. Any other tag, or none, leaves it running.
                receiver.send(RendererEvent.CLOSED.eventId)
                (webView.tag as? ContentAdRenderer)?.finish()
            }

            is MraidCommand.UseCustomClose -> {
                receiver.send(RendererEvent.USE_CUSTOM_CLOSE.eventId)
            }

            is MraidCommand.Expand -> {
                receiver.send(RendererEvent.EXPAND.eventId)
            }

            is MraidCommand.RewardGranted -> {
                // Reward does not send a renderer event. It only invokes the close listener, if
                // one is set.
                closeListener?.invoke()
            }

            else -> NavidadLoggerProvider.getNavidadLogger().log("Unhandled bridge command: $mraidCommand")
        }
    }

    /**
     * Any press or release marks a command as pending on the client, so navigation started right
     * after a touch can be told apart from navigation without one.
     */
    private fun onWebViewTouch(client: MraidWebViewClient, view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                if (view.hasFocus()) {
                    view.requestFocus()
                }
                client.commandPending.set(true)
            }
        }

        // Don't consume. We listen only.
        return false
    }

    private fun createAudioManager(): AudioManager {
        return activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private fun createBridge(): MraidScreenSize {
        return MraidScreenSize(activity, placement)
    }

    /**
     * INTERSTITIAL when the state is EXPANDED or isFullscreen is exactly true. A null isFullscreen
     * counts as inline.
     */
    private fun computePlacement(): MraidPlacement {
        return if (state == MraidState.EXPANDED || rendererSettings.isFullscreen == true)
            MraidPlacement.INTERSTITIAL
        else
            MraidPlacement.INLINE
    }

    /**
     * Unregistering throws if load() never registered the receiver, so the failure is swallowed
     * and teardown continues.
     */
    fun destroy() {
        runCatching {
            activity.unregisterReceiver(volumeObserver)
        }

        scope.launch(Dispatchers.Main) {
            webView.executeJavaScript(MraidScript.FireExposureChangeScript(false, bridgeInfo))
        }

        // With an OM session, finish() runs first and the WebView stays alive for one more second
        // before it is destroyed. The return keeps the immediate destroy below from also running.
        adSession?.let { session ->
            NavidadLoggerProvider.getNavidadLogger().log("$placement: stopping ad session...")
            session.finish()

            scope.launch {
                delay(1.seconds)

                withContext(Dispatchers.Main) {
                    webView.destroy()
                }
            }
            return
        }

        scope.launch(Dispatchers.Main) {
            webView.destroy()
        }
    }

    /**
     * Exposure is reported as false while the WebView is still running, and only then is it
     * paused. onResume mirrors this order.
     */
    fun onPause() {
        scope.launch(Dispatchers.Main) {
            webView.executeJavaScript(MraidScript.FireExposureChangeScript(false, bridgeInfo))
            webView.onPause()
        }
    }

    fun onResume() {
        scope.launch(Dispatchers.Main) {
            webView.onResume()
            webView.executeJavaScript(
                MraidScript.FireExposureChangeScript(true, bridgeInfo)
            )
        }
    }

    /**
     * When preloaded, the page is first moved to DEFAULT and given timeout before any other state
     * is applied. A non-DEFAULT state such as EXPANDED is then fired; DEFAULT needs no second
     * event.
     */
    fun onShow() {
        scope.launch(Dispatchers.Main) {
            if (rendererSettings.preloadInBackground == true) {
                webView.executeJavaScript(
                    MraidScript.FireStateChangeScript(MraidState.DEFAULT)
                )

                delay(timeout)
            }

            if (state != MraidState.DEFAULT) {
                webView.executeJavaScript(
                    MraidScript.FireStateChangeScript(state)
                )
            }
        }
    }

    /**
     * The asset base URL lets relative references in the wrapped creative resolve against the
     * app's assets. The OM flag decides what the HTML wrapper adds around the creative.
     */
    fun load() {
        if (!loadStarted.getAndSet(true)) {
            webView.loadDataWithBaseURL(
                "file:///android_asset/",
                MraidHtmlBuilder.wrapHtml(content, rendererSettings.omSettings.omRequired),
                "text/html",
                "UTF-8",
                null
            )

            activity.registerReceiver(
                volumeObserver,
                IntentFilter("android.media.VOLUME_CHANGED_ACTION")
            )
        }
    }

    fun setOnCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    fun setOnLoadFailedListener(listener: () -> Unit) {
        loadFailedListener = listener
    }

    /**
     * Called from onPageLoaded once the page exists. It initializes the OM SDK on demand, with the
     * application context, if it is not ready yet.
     */
    fun startAdSession(omSettings: OMSettings) {
        if (!SdkFacade.isReady()) {
            NavidadLoggerProvider.getNavidadLogger().log("Initialize OM SDK")
            SdkFacade.initialize(webView.context.applicationContext)
        }

        NavidadLoggerProvider.getNavidadLogger().log("OM SDK active: ${SdkFacade.isReady()}")

        // An HTML display creative whose impression starts at render, with both impression and
        // media events owned by the page's JavaScript.
        val adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
            CreativeType.HTML_DISPLAY,
            ImpressionType.BEGIN_TO_RENDER,
            Owner.JAVASCRIPT,
            Owner.JAVASCRIPT,
            false
        )

        val partner =
            Partner.createPartner(omSettings.omPartnerName, omSettings.appVersionName)
                .also { partner ->
                    NavidadLoggerProvider.getNavidadLogger().log(
                        "Start ad session for partner: name = ${partner.name}, version = ${partner.version}"
                    )
                }

        val session = AdSession.createAdSession(
            adSessionConfiguration,
            AdSessionContext.createHtmlAdSessionContext(partner, webView, null, null)
        )
        NavidadLoggerProvider.getNavidadLogger().log("Ad session created")

        // Each control is looked up by id in the hosting activity. A control that is absent from
        // the layout is skipped, so it never blocks the session from starting.
        session.registerAdView(webView)
        NavidadLoggerProvider.getNavidadLogger().log("Ad session mainAdView set $webView")

        // Close controls
        val closeControlsLayout: LinearLayout? =
            activity.findViewById(R.id.navidad_main_controls_layout)
        closeControlsLayout?.let {
            session.addFriendlyObstruction(
                it,
                FriendlyObstructionPurpose.CLOSE_AD,
                "This is the close ad button"
            )
        }

        val closeButton: View? = activity.findViewById(R.id.navidad_close_button)
        closeButton?.let {
            session.addFriendlyObstruction(
                it,
                FriendlyObstructionPurpose.CLOSE_AD,
                "This is the close ad button"
            )
            NavidadLoggerProvider.getNavidadLogger().log("$placement: Added close button as obstruction view")
        }

        // Mute/unmute button
        val soundButton: View? = activity.findViewById(R.id.navidad_sound_button)
        soundButton?.let {
            session.addFriendlyObstruction(
                it,
                FriendlyObstructionPurpose.OTHER,
                "This is the mute sound button"
            )
            NavidadLoggerProvider.getNavidadLogger().log("$placement: Added sound button as obstruction view")
        }

        // The session is stored only after it has started, so destroy never finishes a session
        // that was not started.
        session.start()
        adSession = session
    }
}
