/*
 * Loads MRAID creatives through MraidInventoryRenderer into a real web view under Robolectric,
 * either inline or inside FullscreenRendererActivity. Each case then checks the markup loaded, the
 * JavaScript bridge, the close button and the exact order of listener events. showFullscreen
 * expects show() to return no view for a fullscreen placement. It then builds the activity from
 * the intent that show() started on the host. Events logs every callback as a string, so a case
 * compares the whole sequence, repeats included.
 */
package com.ixtenix.inventory.renderer

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import com.ixtenix.inventory.renderer.mraid.CommandBridge
import com.ixtenix.inventory.renderer.mraid.MraidInventoryRenderer
import com.ixtenix.inventory.renderer.mraid.MraidPlacement
import com.ixtenix.inventory.renderer.om.OMSettings
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.time.Duration

/** An MRAID creative goes through MraidInventoryRenderer into the fullscreen renderer activity. */
@RunWith(RobolectricTestRunner::class)
class MraidRendererTest {

    /**
     * Logs callbacks in the order they arrive. onError keeps its message, so the error text can be
     * checked, while onFailed and onClosed drop their arguments. VastRendererTest reuses this
     * class.
     */
    class Events : O7InventoryRendererListener {
        val seen = mutableListOf<String>()
        override fun onOpened() { seen += "opened" }
        override fun onFailed(reason: String) { seen += "failed" }
        override fun onError(message: String) { seen += "error: $message" }
        override fun onClicked() { seen += "clicked" }
        override fun onClosed(adId: String?, reason: String?) { seen += "closed" }
        override fun onCompleted() { seen += "completed" }
        override fun onLoaded() { seen += "loaded" }
    }

    /**
     * A plain resumed activity is passed to load() and show(), and the activities they start are
     * recorded on it.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = Events()

    private fun showFullscreen(html: String, rewarded: Boolean = false): FullscreenRendererActivity {
        // A zero showCloseButtonAfter means the close button can already be visible after one
        // second of idle in the first case.
        val settings = RendererSettings(showCloseButtonAfter = Duration.ZERO, omSettings = OMSettings(omRequired = false))
        settings.isFullscreen = true
        settings.isRewarded = rewarded
        MraidInventoryRenderer(MainScope(), MraidPlacement.INTERSTITIAL, settings, events).apply {
            load(host, html)
            // In fullscreen mode show() returns null and starts an activity instead, so the host's
            // next started intent carries the ad.
            assertNull(show(host))
        }
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(FullscreenRendererActivity::class.java, intent).setup().get()
    }

    /**
     * The web view must be the first child of R.id.view_layout; otherwise the !! or the cast fails
     * the case.
     */
    private fun webViewOf(activity: Activity) =
        (activity.findViewById<ViewGroup>(R.id.view_layout)!!.getChildAt(0) as WebView)

    private fun failToLoad(activity: Activity) {
        val webView = webViewOf(activity)
        // This hand-built ERROR_HOST_LOOKUP error goes straight to the web view's client, so a
        // failed load is simulated without any network.
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "host lookup"
        }
        shadowOf(webView).webViewClient.onReceivedError(webView, null, error)
    }

    @Test
    fun creativeIsShownWithTheMraidBridgeAndClosedByTheCloseButton() {
        val activity = showFullscreen("<div id='ad'>ad</div>")
        // One second of main-looper time lets the zero close-button delay and any posted layout
        // work run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val webView = webViewOf(activity)
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("<div id='ad'>ad</div>"))
        // The creative's script reaches native code through an object registered under the name
        // AndroidMraidInterface.
        assertNotNull(shadowOf(webView).getJavascriptInterface("AndroidMraidInterface"))

        val close = activity.findViewById<View>(R.id.navidad_close_button)!!
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        // loaded comes from load(), opened from the activity being shown and closed from the
        // click. No clicked event appears.
        assertEquals(listOf("loaded", "opened", "closed"), events.seen)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun creativeOpensItsLinkAndTellsOfAClickThroughTheBridge() {
        val activity = showFullscreen("<a>ad</a>")
        val bridge = shadowOf(webViewOf(activity)).getJavascriptInterface("AndroidMraidInterface") as CommandBridge
        // The command is URL-encoded like a query. The bridge decodes url, starts a view of it
        // from the application context and reports a click.
        bridge.inboundCommand("open?url=https%3A%2F%2F127.0.0.1%2Fshop")
        assertEquals("https://127.0.0.1/shop", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        bridge.inboundCommand("close")
        assertEquals(listOf("loaded", "opened", "clicked", "closed"), events.seen)
    }

    @Test
    fun bannerIsShownInlineAndExpandsIntoTheFullscreenActivity() {
        val settings = RendererSettings(omSettings = OMSettings(omRequired = false))
        val banner = MraidInventoryRenderer(MainScope(), MraidPlacement.INLINE, settings, events)
        banner.load(host, "<p>banner</p>")
        // An inline placement returns its web view from show() and starts no activity.
        val view = banner.show(host) as WebView
        assertTrue(shadowOf(view).lastLoadDataWithBaseURL.data.contains("<p>banner</p>"))

        (shadowOf(view).getJavascriptInterface("AndroidMraidInterface") as CommandBridge).inboundCommand("expand")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FullscreenRendererActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertEquals(listOf("loaded", "opened"), events.seen)
    }

    @Test
    fun pageThatFailsToLoadReportsTheErrorAndCloses() {
        val activity = showFullscreen("<img src='http://ads.invalid/x.png'>")
        failToLoad(activity)
        // The message joins the error code, -2 for ERROR_HOST_LOOKUP, with the description.
        assertEquals(listOf("loaded", "opened", "error: Error code: -2, message: host lookup", "closed", "closed"), events.seen)
        assertTrue(activity.isFinishing)
    }

    // A rewarded creative that fails to load closes without completing, so it earns no reward.
    @Test
    fun rewardedPageThatFailsToLoadClosesWithoutCompleting() {
        val activity = showFullscreen("<img src='http://ads.invalid/x.png'>", rewarded = true)
        failToLoad(activity)
        // The same sequence as the non-rewarded case, so completed never appears.
        assertEquals(listOf("loaded", "opened", "error: Error code: -2, message: host lookup", "closed", "closed"), events.seen)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun activityWithoutAnAdTagFinishesAtOnce() {
        // The activity gets a bare intent and only create() runs; it must already be finishing.
        val activity = Robolectric.buildActivity(FullscreenRendererActivity::class.java).create().get()
        assertTrue(activity.isFinishing)
    }
}
