/*
 * Runs VastInventoryRenderer against a local HTTP server, so media caching and tracking pings are
 * real requests. The server logs each request path in hits and answers with a 256-byte body.
 * vast() builds an inline document whose impression, mute tracking and click tracking point at
 * that server, and whose ClickThrough is an external page. Loading and pings finish off the main
 * thread, so until() polls while idling the main looper.
 */
package com.ixtenix.inventory.renderer

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.vast.VastInventoryRenderer
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.MainScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A VAST document goes through VastInventoryRenderer: parsed, its media cached, shown, tracked. */
@RunWith(RobolectricTestRunner::class)
class VastRendererTest {

    /**
     * The list is copy-on-write because the server's handler threads append to it while the test
     * thread reads.
     */
    private val hits = CopyOnWriteArrayList<String>()
    /**
     * Port 0 lets the system pick a free port, and base reads the chosen one back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            hits += exchange.requestURI.path
            val body = ByteArray(256)
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = MraidRendererTest.Events()

    /**
     * Each test instance starts its own server, so stopping it after each case frees the port.
     */
    @After
    fun stopServer() = server.stop(0)

    private fun vast(media: String) = """<VAST version="4.0"><Ad><InLine><Impression>$base/imp</Impression>
        <Creatives><Creative><Linear><Duration>00:00:15</Duration>
        <TrackingEvents><Tracking event="mute">$base/mute</Tracking></TrackingEvents>
        <VideoClicks><ClickThrough>https://127.0.0.1/shop</ClickThrough><ClickTracking>$base/click</ClickTracking></VideoClicks>
        $media</Linear></Creative></Creatives></InLine></Ad></VAST>"""

    /**
     * 250 rounds of idle, check and 20 ms sleep give about 5 s before failing. The AssertionError
     * lists events and hits to show how far things got.
     */
    private fun until(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("not reached; events ${events.seen}, hits $hits")
    }

    /**
     * Every call makes a new renderer that reports into the same events list, so the third case
     * sees both loads in one list.
     */
    private fun load(xml: String) = VastInventoryRenderer(
        MainScope(), RendererSettings(), events
    ).also { it.load(host, xml) }

    @Test
    fun videoIsCachedShownAndItsClickAndMuteAreTracked() {
        val renderer = load(vast("""<MediaFiles><MediaFile type="video/mp4" width="640" height="360">$base/v.mp4</MediaFile></MediaFiles>"""))
        until { "loaded" in events.seen }
        // By the time loaded arrives, the media file must already have been requested from the
        // server.
        assertTrue("/v.mp4" in hits)

        val view = renderer.show(host) as ViewGroup
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        // An ACTION_UP on the first child counts as a click. It pings /click and opens the
        // ClickThrough page.
        view.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // Clicking the view with id 998 is expected to send the mute tracking ping.
        view.findViewById<android.view.View>(998)!!.performClick()
        until { "/click" in hits && "/mute" in hits }
        // Only one click is reported, although both views were touched.
        assertEquals(listOf("loaded", "clicked"), events.seen)
        assertEquals("https://127.0.0.1/shop", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }

    // An empty ad beside a wrapper is passed over, and the wrapper's target is loaded.
    @Test
    fun wrapperBesideAnEmptyAdIsFollowed() {
        // HttpServer matches the longest path prefix, so /inner gets this handler and returns a
        // full inline document. Every other path still reaches the root handler.
        server.createContext("/inner") { exchange ->
            val body = vast("""<MediaFiles><MediaFile type="video/mp4" width="640" height="360">$base/v.mp4</MediaFile></MediaFiles>""").toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        load("""<VAST version="4.0"><Ad/><Ad><Wrapper><VASTAdTagURI>$base/inner</VASTAdTagURI></Wrapper></Ad></VAST>""")
        until { events.seen.isNotEmpty() }
        // Exactly one event: the empty Ad produces no failure of its own.
        assertEquals(listOf("loaded"), events.seen)
    }

    @Test
    fun documentWithoutMediaOrNotVastFailsToLoad() {
        // A document without MediaFiles fails, and so does text that is not XML at all.
        load(vast(""))
        until { events.seen.isNotEmpty() }
        load("not a vast document")
        until { events.seen.size == 2 }
        assertEquals(listOf("failed", "failed"), events.seen)
        // Neither failure sent any request, not even the impression ping.
        assertTrue(hits.isEmpty())
    }
}
