/*
 * A WebViewClient that, after a page finishes, posts a fixed, ordered list of MRAID setup scripts
 * on the main thread, one after another. It then asks for a visual state callback and calls
 * onPageLoadFinished when the matching id comes back, or at once if that request throws. A
 * navigation is taken over only when commandPending is armed. The flag is cleared on use, the URL
 * goes into an open script, and the load is cancelled. Host lookup, connect, timeout and
 * unsupported-scheme errors go to onShowError.
 */
package com.ixtenix.inventory.renderer.mraid

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixtenix.inventory.renderer.common.RendererSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navidad.logging.NavidadLoggerProvider
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random

internal class MraidWebViewClient(
    private val scope: CoroutineScope,
    private val settings: RendererSettings,
    private val displayMetrics: MraidScreenSize,
    private val state: MraidState,
    private val placement: MraidPlacement,
    val onPageLoadFinished: () -> Unit,
    private val onShowError: (String, String) -> Unit,
) : WebViewClient() {
    /**
     * getAndSet clears the flag, so one arming covers exactly one intercepted navigation.
     */
    val commandPending = AtomicBoolean(false)

    /**
     * Everything before SetReadyEvent describes the environment, so the creative sees it when
     * ready fires. listOfNotNull drops the trailing null, so a DEFAULT state gives eight scripts
     * and EXPANDED gives nine.
     */
    val commands: List<MraidScript> by lazy {
        listOfNotNull(
            // First we set correct log level
            MraidScript.SetLogLevelScript(settings.mraidLoggingEnabled),
            // Before Ready event is sent, we set up the environment
            MraidScript.SetPlacementTypeScript(placement),
            MraidScript.FireStateChangeScript(
                if (settings.preloadInBackground == true) MraidState.HIDDEN else MraidState.DEFAULT,
            ),
            MraidScript.FireViewableChangeScript(true),
            MraidScript.SetSupportsScript(),
            MraidScript.SetScreenSizeScript(displayMetrics),
            MraidScript.SetReadyEvent,
            MraidScript.FireExposureChangeScript(true, displayMetrics),
            if (state == MraidState.EXPANDED) {
                MraidScript.FireStateChangeScript(state)
            } else {
                null
            },
        )
    }

    /**
     * Random per client, so onComplete can tell this client's request from any other.
     */
    val visualStateId: Long by lazy { Random.nextLong() }

    fun executeMraidCommand(view: WebView?, uri: Uri?): Boolean {
        // Returning true cancels the WebView's own load of the URL; false lets it load normally.
        return if (commandPending.getAndSet(false)) {
            scope.launch(Dispatchers.Main) {
                view?.executeJavaScript(MraidScript.OpenScript(uri.toString()))
            }
            true
        } else {
            false
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)

        scope.launch(Dispatchers.Main) {
            // Each executeJavaScript call suspends for its delay before posting, so scripts are
            // posted in list order, one at a time.
            for (command in commands) {
                view.executeJavaScript(command, timeout)
            }

            try {
                view.postVisualStateCallback(
                    visualStateId,
                    VisualStateListener(this@MraidWebViewClient),
                )
            } catch (e: IllegalStateException) {
                // If the visual state request throws, the page is reported finished right away
                // instead of waiting for the callback.
                onPageLoadFinished()
                NavidadLoggerProvider.getNavidadLogger()
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        return executeMraidCommand(view, request.url)
    }

    @Suppress("DEPRECATION", "OveridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return executeMraidCommand(view, url?.let { Uri.parse(it) })
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        with(error?.errorCode) {
            when (this) {
                // All other error codes, and a null error, are ignored here.
                ERROR_HOST_LOOKUP, ERROR_CONNECT, ERROR_TIMEOUT, ERROR_UNSUPPORTED_SCHEME ->
                    onShowError(error!!.errorCode.toString(), error.description.toString())
            }
        }
    }

    private class VisualStateListener(
        private val client: MraidWebViewClient,
    ) : WebView.VisualStateCallback() {
        override fun onComplete(requestId: Long) {
            // Callbacks carrying any other id are ignored.
            if (requestId == client.visualStateId) {
                client.onPageLoadFinished()
            }
        }
    }
}
