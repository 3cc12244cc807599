/*
 * Sends RTB notices for contexts whose one tracker URL points at a loopback server, which logs
 * each hit's raw query and User-Agent header. Sending is asynchronous, so each check waits on a
 * blocking queue for up to 10 seconds. Each expected query shows which context fields RtbNotifier
 * and NotificationClient append for a given reason.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Win and loss notices of an RTB auction: the URLs each context's trackers get, sent to a loopback server. */
@RunWith(RobolectricTestRunner::class)
class RtbNotifierTest {

    private val hits = LinkedBlockingQueue<Pair<String, String?>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            hits.add(ex.requestURI.rawQuery to ex.requestHeaders.getFirst("User-Agent"))
            ex.sendResponseHeaders(200, 2); ex.responseBody.use { it.write("ok".toByteArray()) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    /**
     * The tracker URL already carries k=1, and the notice parameters follow it. The adUnitId comes
     * back as the User-Agent header.
     */
    private fun context(price: Double? = null) = RtbContext().apply {
        rendererIds = listOf("http://127.0.0.1:${server.address.port}/n?k=1")
        adType = "banner"; token = "tok"; renderUrl = "r1"; bidderName = "seat"; adUnitId = "agent"
        this.price = price
    }

    private fun next() = hits.poll(10, TimeUnit.SECONDS)

    @Test
    fun loadCarriesRenderUrlAndMissCarriesSeatAndPositivePrice() {
        RtbNotifier().invokeNotification(RtbNotificationReason.LOAD, listOf(context()))
        // LOAD appends c, then cI from adType, aD from token and rI from renderUrl.
        assertEquals("k=1&c=LOAD&cI=banner&aD=tok&rI=r1" to "agent", next())

        // MISS uses bidderName as sI. A price of 0.0 adds no eCP, so only a positive price is
        // sent.
        RtbNotifier().invokeNotification(RtbNotificationReason.MISS, listOf(context(0.0)))
        assertEquals("k=1&c=MISS&cI=banner&aD=tok&sI=seat", next()?.first)

        // A bidder and price passed to the call replace the context's, giving sI=other and
        // eCP=1.5.
        RtbNotifier().invokeNotification(RtbNotificationReason.MISS, listOf(context()), bidderName = "other", price = 1.5)
        assertEquals("k=1&c=MISS&cI=banner&aD=tok&sI=other&eCP=1.5", next()?.first)
    }

    @Test
    fun notificationClientSkipsContextsWithoutTrackersAndNotifiesTheRest() {
        val bare = RtbContext()
        // An empty context list sends nothing and returns null.
        assertNull(NotificationClient().invokeNotification(RtbNotificationReason.LOAD, emptyList()))
        // The bare context has no tracker URLs and is skipped. The clickUrl given here replaces
        // renderUrl in rI.
        NotificationClient().invokeNotification(RtbNotificationReason.LOAD, listOf(bare, context()), clickUrl = "r2")
        assertEquals("k=1&c=LOAD&cI=banner&aD=tok&rI=r2" to "agent", next())
        // No second hit within 300 ms shows that the bare context sent nothing.
        assertNull(hits.poll(300, TimeUnit.MILLISECONDS))
    }
}
