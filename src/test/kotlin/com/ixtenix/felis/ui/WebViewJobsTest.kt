package com.ixtenix.felis.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.StartApp
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The engine's web pages: the video gallery's own page, the game's HTML pages and the support centre open in the app's web view screen. */
@RunWith(RobolectricTestRunner::class)
class WebViewJobsTest {

    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun close() = controller.pause().stop().destroy().let { }

    private fun <T> poll(get: () -> T?): T {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out; engine got ${UnityPlayer.messages}")
    }

    private fun View.webViews(): List<WebView> = when (this) {
        is WebView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).webViews() }
        else -> emptyList()
    }

    @Test
    fun internalVideoGalleryPageOpensInTheWebViewScreen() {
        StartApp.start()
        controller = StartApp.mainActivity()
        val activity = controller.get()
        poll { UnityPlayer.messages.firstOrNull { it.method == "_SetVideoGalleryReady" } }
        activity.openVideoGallery("http://127.0.0.1/videos?o7internal", "cinema")
        val page = poll { activity.window.decorView.webViews().firstOrNull() }
        assertEquals("http://127.0.0.1/videos?o7internal", shadowOf(page).lastLoadedUrl)
        // Its close button leaves the page and returns to the game.
        (page.parent as View).findViewById<View>(com.ixtenix.felis.ui.R.id.webview_button_close)!!.performClick()
        poll { activity.window.decorView.webViews().isEmpty().takeIf { it } }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aListedHtmlPageOpensInTheWebViewScreen() {
        StartApp.start()
        controller = StartApp.mainActivity()
        val activity = controller.get()
        activity.showNativeHtml("terms")
        val page = poll { activity.window.decorView.webViews().firstOrNull() }
        assertEquals("https://privacy.example/agreement", shadowOf(page).lastLoadedUrl)
    }

    // The support centre over the config a previous run fetched, which says a message is pending.
    @Test
    fun supportCentreReportsTheConfigsPendingMessageAndOpensItsPage() {
        StartApp.startWithConfig("""{"uSD":{"u":"http://127.0.0.1/support","cFU":"http://127.0.0.1/faq","nMs":true}}""")
        controller = StartApp.mainActivity()
        val activity = controller.get()
        val support = activity.getUserSupportBinding()
        assertEquals("true", poll { UnityPlayer.messages.firstOrNull { it.method == "_OnUserSupportMessagePendingChange" } }.message)
        assertTrue(support.isMessagePending())

        // The page's address is signed with the player's uid, found once the player has consented.
        StartApp.acceptPrivacyConsent()
        StartApp.answerAgeGate(30, "male")
        support.showCenter()
        val page = poll { activity.window.decorView.webViews().firstOrNull() }
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith("http://127.0.0.1/support?"))
        // Opening the centre reads the message.
        assertFalse(support.isMessagePending())
    }
}
