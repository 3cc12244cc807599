/*
 * Drives MraidInternalBrowser as a real activity under Robolectric and checks the page it loads,
 * the buttons it shows and how its WebViewClient routes links. Both cases start it through open(),
 * which puts the page URL in the OPEN_URL_KEY extra.
 */
package com.ixtenix.inventory.renderer

import android.content.Intent
import android.os.Looper
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.BrowserButton
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MraidInternalBrowserTest {

    /**
     * setup() runs create, start and resume, so the layout and web view exist and the URL has been
     * loaded before the caller reads them.
     */
    private fun open(url: String) = Robolectric.buildActivity(
        MraidInternalBrowser::class.java,
        Intent(RuntimeEnvironment.getApplication(), MraidInternalBrowser::class.java).putExtra("OPEN_URL_KEY", url)
    ).setup()

    @Test
    fun opensTheUrlWithItsButtonsAndCloses() {
        val browser = open("http://127.0.0.1/ad").get()
        assertEquals("http://127.0.0.1/ad", shadowOf(browser.memWebView).lastLoadedUrl)
        // Every value of BrowserButton is checked, so a button added to the enum must also be
        // shown.
        BrowserButton.values().forEach { assertTrue(browser.getButton(it).isShown) }
        browser.getButton(BrowserButton.CLOSE).performClick()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun storeLinkGoesToItsAppAndPageHistorySetsBackAndForward() {
        val browser = open("http://127.0.0.1/ad").get()
        val client = shadowOf(browser.memWebView).webViewClient
        // An http(s) link returns false and stays inside the browser's web view; a market: link
        // returns true and goes to another activity.
        assertFalse(client.shouldOverrideUrlLoading(browser.memWebView, "https://127.0.0.1/next"))
        assertTrue(client.shouldOverrideUrlLoading(browser.memWebView, "market://details?id=x"))
        // The store link is started for a result, and the assertion pins its request code as it
        // stands.
        val started = shadowOf(browser).nextStartedActivityForResult
        assertEquals("market://details?id=x", started.intent.dataString)
        assertEquals(51251, started.requestCode)
        // onPageFinished refreshes the navigation buttons, and idling the main looper runs any
        // update it posted. With a single page and no history, back and forward both stay
        // disabled.
        client.onPageFinished(browser.memWebView, "http://127.0.0.1/ad")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(browser.getButton(BrowserButton.BACK).isEnabled)
        assertFalse(browser.getButton(BrowserButton.FORWARD).isEnabled)
    }
}
