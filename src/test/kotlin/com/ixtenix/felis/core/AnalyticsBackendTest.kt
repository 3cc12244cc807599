package com.ixtenix.felis.core

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.di2.FelisComponent2
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import kotlinx.coroutines.runBlocking

/** The engine's analytics batches, stored by the backend tracker and posted to the backend. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsBackendTest {

    private val posted = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer

    @Before
    fun backend() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/rest/data/v3/events") { exchange ->
            posted += exchange.requestBody.readBytes().decodeToString()
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun engineEventsArePostedToTheBackendOnce() {
        StartApp.start()
        val component = FelisComponent2.instanceOrThrow()
        // The device is online and has its uid (the first run leaves one).
        runBlocking { component.uidRetriever.overrideUid("uid-1") }
        val connectivity = component.context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val controller = StartApp.mainActivity()
        // The network state read at start is kept for 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        // The backend's base URL setting (set once start has forgotten the last run's host) points
        // at the stand-in.
        component.sharedPreferences.edit()
            .putString("ServiceDiscovery.appBaseUrl", "http://127.0.0.1:${server.address.port}").commit()
        // The start's events include an immediate one: the next stored event sends them all.
        controller.get().addBqEvent("""{"gid":"game","eid":"first"}""".toByteArray())
        waitFor { posted.isNotEmpty() }
        // Then ten events make the next batch.
        controller.get().addBqEvents(Array(10) { """{"gid":"game","eid":"e$it","rts":1234}""".toByteArray() })
        waitFor { posted.size > 1 }
        controller.pause().stop().destroy()
        assertTrue("\"first\"" in posted[0])
        val ids = Regex("\"eid\":\"([^\"]+)\"").findAll(posted[1]).map { it.groupValues[1] }.toList()
        assertEquals((0..9).map { "e$it" }, ids)
        assertEquals(2, posted.size)
    }

    private fun waitFor(check: () -> Boolean) = repeat(300) {
        if (!check()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100)
        }
    }
}
