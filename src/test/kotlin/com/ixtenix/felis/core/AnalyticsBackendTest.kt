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
        // The backend's base URL setting points at the stand-in.
        component.sharedPreferences.edit()
            .putString("ServiceDiscovery.appBaseUrl", "http://127.0.0.1:${server.address.port}").commit()
        // The device is online and has its uid (the first run leaves one).
        runBlocking { component.uidRetriever.overrideUid("uid-1") }
        val connectivity = component.context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val controller = StartApp.mainActivity()
        controller.get().addBqEvents(Array(10) { """{"gid":"game","eid":"e$it","rts":1234}""".toByteArray() })
        repeat(300) {
            if (posted.none { "\"e9\"" in it }) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100)
            }
        }
        controller.pause().stop().destroy()
        // Sent rows are deleted: each event reaches the backend once, in the order stored.
        val ids = Regex("\"eid\":\"(e\\d)\"").findAll(posted.joinToString()).map { it.groupValues[1] }.toList()
        assertEquals((0..9).map { "e$it" }, ids)
    }
}
