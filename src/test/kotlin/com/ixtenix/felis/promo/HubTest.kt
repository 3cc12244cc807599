package com.ixtenix.felis.promo

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.lanvitec.LanviTecProvider
import com.ixtenix.engine.lanvitec.LanviTecBindingFactory
import com.ixtenix.engine.messaging.EngineMessengerApi
import app.di2.FelisComponent2
import com.ixtenix.felis.ads.AdsRegistry
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.StartApp
import com.unity3d.player.UnityPlayer
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

// The hub binding as the engine component builds it, over the cross promotion registered for
// ServiceLoader. No config has been loaded, so the hub has no ad unit to ask the backend for.
@RunWith(RobolectricTestRunner::class)
class HubTest {

    private fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

    @Test
    fun withoutConfigTheHubIsOffAndStoreLinksNeedTheNetwork() {
        StartApp.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val engine = object : EngineMessengerApi {
            override fun clear() {}
            override fun send(str: String, str2: String, str3: String) = UnityPlayer.UnitySendMessage(str, str2, str3)
            override fun stop() {}
        }
        val binding = LanviTecBindingFactory.newInstance(engine, LanviTecProvider.getLanviTec(activity), activity,
            AdsRegistry.getFullScreenAds(activity), FelisComponent2.instanceOrThrow().jsonParser,
            FelisLocator.performanceTracker, CoroutineScope(Dispatchers.Main), FelisLocator.config)
        UnityPlayer.clearMessages()

        assertFalse(binding.isHubEnabled())
        binding.requestHubConfig()
        binding.requestEmbeddedPromotion()
        settle()
        assertEquals(emptyList<String>(), UnityPlayer.messages.filter { it.target == "HubMapPlugin" }.map { it.method })

        // Offline the store is not opened (a no-connection dialog shows instead).
        binding.openPromotedAppStore("market://details?id=com.example.game")
        settle()
        assertNull(shadowOf(activity).nextStartedActivity)

        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        binding.openPromotedAppStore("market://details?id=com.example.game")
        settle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.example.game", store.dataString)
    }
}
