package com.ixtenix.felis.promo

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.StartApp
import com.sun.net.httpserver.HttpServer
import com.unity3d.player.UnityPlayer
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

// The hub as MainActivity hands it to the engine (getHubMapPlugin), over the cross promotion
// registered for ServiceLoader.
@RunWith(RobolectricTestRunner::class)
class HubTest {

    // Its listeners live in process-wide services, so the activity is closed after each test.
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun close() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        UnityPlayer.clearMessages()
    }

    private fun settle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(50) }

    // The network state read before is kept for 20 s.
    private fun online(connected: Boolean) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            if (connected) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
    }

    // No config has been loaded, so the hub has no ad unit to ask the backend for.
    @Test
    fun withoutConfigTheHubIsOffAndStoreLinksNeedTheNetwork() {
        StartApp.start()
        controller = StartApp.mainActivity()
        val activity = controller.get()
        settle()
        val hub = activity.getHubMapPlugin()

        assertFalse(hub.isHubEnabled())
        hub.requestHubConfig()
        hub.requestEmbeddedPromotion()
        settle()
        assertEquals(emptyList<String>(), UnityPlayer.messages.filter { it.target == "HubMapPlugin" }.map { it.method })

        // Offline the store is not opened (a no-connection dialog shows instead).
        hub.openPromotedAppStore("market://details?id=com.example.game")
        settle()
        assertNull(shadowOf(activity).nextStartedActivity)

        online(true)
        hub.openPromotedAppStore("market://details?id=com.example.game")
        settle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.example.game", store.dataString)

        // Offline again, as the next test's process starts, so the shared core sees no change then.
        online(false)
        assertFalse(FelisLocator.networkUtils.connectivityObserver.isConnected())
    }

    // The config's hub and embedded-promotion units ask the backend's RTB addresses (a stand-in on
    // loopback) for their bids once the player has consented (the request lists installed apps).
    @Test
    fun hubConfigAndEmbeddedPromotionComeFromTheBackend() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/rtb/") { exchange ->
                val adm = if (exchange.requestURI.path == "/rtb/hub") """{\"games\":[\"runner\"]}"""
                    else """{\"actionType\":\"OPEN_STORE\",\"actionUrl\":\"market://details?id=com.example.game\"}"""
                val answer = """{"id":"1","seatbid":[{"bid":[{"id":"b1","impid":"1","price":1.0,"adm":"$adm"}]}]}""".toByteArray()
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
        }
        val rtb = "http://127.0.0.1:${server.address.port}/rtb"
        val unit = """"rLIS":60,"bR":{"imp":[],"ext":{}}"""
        StartApp.startWithConfig("""{"xp":{"aUs":[{"i":"hub",$unit},{"i":"embedded-promotion",$unit}]},
            "sDL":{"xpHUs":["$rtb/hub"],"xpEPUs":["$rtb/promotion"]}}""")
        controller = StartApp.mainActivity()
        val activity = controller.get()
        online(true)
        StartApp.acceptPrivacyConsent()
        StartApp.answerAgeGate(30, "male")
        val hub = activity.getHubMapPlugin()
        assertTrue(hub.isHubEnabled())
        UnityPlayer.clearMessages()

        hub.requestHubConfig()
        hub.requestEmbeddedPromotion()
        repeat(50) { if (UnityPlayer.messages.count { it.target == "HubMapPlugin" } < 2) settle() }
        assertEquals(setOf("OnHubConfigLoaded" to """{"showAdLabel":false,"hubConfig":[{"games":["runner"]}]}""",
            "OnEmbeddedPromotionLoaded" to """{"showCloseButtonAfter":-1,"embeddedAdConfig":{"actionType":"OPEN_STORE","actionUrl":"market://details?id=com.example.game"}}"""),
            UnityPlayer.messages.filter { it.target == "HubMapPlugin" }.map { it.method to it.message }.toSet())

        // The promotion received opens its game in the store.
        hub.showEmbeddedPromotion("OPEN_STORE")
        settle()
        assertEquals("market://details?id=com.example.game", shadowOf(activity).nextStartedActivity.dataString)
        online(false)
        server.stop(0)
    }
}
