package com.ixtenix.felis.core

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.di2.FelisComponent2
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.ixtenix.felis.MainActivity
import org.robolectric.shadows.ShadowNetworkCapabilities
import kotlinx.coroutines.runBlocking

/** The engine's analytics batches, stored by the backend tracker and posted to the backend. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsBackendTest {

    private val posted = CopyOnWriteArrayList<String>()
    /** Status codes the stand-in answers with, in order; 200 once they run out. */
    private val answers = ConcurrentLinkedQueue<Int>()
    private lateinit var server: HttpServer

    @Before
    fun backend() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/rest/data/v3/events") { exchange ->
            posted += exchange.requestBody.readBytes().decodeToString()
            exchange.sendResponseHeaders(answers.poll() ?: 200, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    /** The game running online, the start's own events already posted. */
    private fun startOnline(): ActivityController<MainActivity> {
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
        assertTrue("\"first\"" in posted[0])
        return controller
    }

    private fun MainActivity.sendTen(prefix: String) =
        addBqEvents(Array(10) { """{"gid":"game","eid":"$prefix$it","rts":1234}""".toByteArray() })

    private fun ids(body: String) = Regex("\"eid\":\"([^\"]+)\"").findAll(body).map { it.groupValues[1] }.toList()

    @Test
    fun engineEventsArePostedToTheBackendOnce() {
        val controller = startOnline()
        // Ten events make the next batch.
        controller.get().sendTen("e")
        waitFor { posted.size > 1 }
        controller.pause().stop().destroy()
        assertEquals((0..9).map { "e$it" }, ids(posted[1]))
        assertEquals(2, posted.size)
    }

    @Test
    fun aServerErrorKeepsTheBatchAndAClientErrorDropsIt() {
        val controller = startOnline()
        answers += listOf(500, 400)
        controller.get().sendTen("e")
        waitFor { posted.size > 1 }
        // Refused with 500, the batch stays and goes again with the next send (a second later, at
        // the latest with the next event); refused then with 400, it is dropped.
        controller.get().addBqEvent("""{"gid":"game","eid":"g"}""".toByteArray())
        waitFor { posted.count { "\"e0\"" in it } > 1 }
        controller.get().sendTen("f")
        waitFor { posted.any { "\"f9\"" in it } }
        controller.pause().stop().destroy()
        assertEquals(2, posted.count { "\"e0\"" in it })
        assertEquals((0..9).map { "f$it" }, ids(posted.last()) - "g")
    }

    private fun waitFor(check: () -> Boolean) = repeat(300) {
        if (!check()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100)
        }
    }
}
