package com.ixtenix.felis.promo

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.StartApp
import com.unity3d.player.UnityPlayer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

// The hub as MainActivity hands it to the engine (getHubMapPlugin), over the cross promotion
// registered for ServiceLoader. No config has been loaded, so the hub has no ad unit to ask the
// backend for.
@RunWith(RobolectricTestRunner::class)
class HubTest {

    // Its listeners live in process-wide services, so the activity is closed after each test.
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun close() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    private fun settle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(50) }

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

        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        hub.openPromotedAppStore("market://details?id=com.example.game")
        settle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.example.game", store.dataString)

        // Offline again, as the next test's process starts, so the shared core sees no change then.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertFalse(FelisLocator.networkUtils.connectivityObserver.isConnected())
    }
}
