package com.ixtenix.engine.inventory.felis

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.InterstitialAdapterFactory
import app.di2.FelisComponent2
import app.ixbevan.OverlayFactory
import app.lifecycle.ProcessLifecycleProvider
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.felis.FelisLoadingScreenBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.engine.promo.PromoNewsBindingFactory
import com.ixtenix.engine.promo.PromoNewsManagerFactory
import com.ixtenix.felis.ads.AdsRegistry
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.felis.core.config.domain.Splash
import com.ixtenix.felis.largescreen.api.LargeScreens
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug
import com.ixtenix.talkingtomgoldrun.R
import com.unity3d.player.UnityPlayer
import java.time.Duration
import dagger.internal.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The engine's ad jobs through the inventory binding as the engine component's factory builds it,
 * over the app's AdManager and the test ad SDK; read from what the engine receives.
 */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest {
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java)
    private val looper = shadowOf(Looper.getMainLooper())
    private fun idle() = repeat(5) { Thread.sleep(40); looper.idleFor(Duration.ofMillis(200)) }
    private fun sent(method: String) = UnityPlayer.messages.filter { it.method == method }.map { it.message }

    @After
    fun tearDown() {
        controller.destroy()
        UnityPlayer.clearMessages()
    }

    private fun binding(): InventoryBinding {
        StartApp.start()
        val activity = controller.setup().get()
        activity.setContentView(R.layout.main)
        val engine = object : EngineMessenger, EngineBinding {
            override fun clear() {}
            override fun stop() {}
            override fun send(objectName: String, methodName: String, data: String) = UnityPlayer.UnitySendMessage(objectName, methodName, data)
            override fun quitWithCustomAd() = false
            override fun showSettingsActivity() {}
            override fun sendEngineMessage(target: String, method: String, message: String) = send(target, method, message)
            override fun pause() {}
            override fun resume() {}
        }
        val felis = FelisComponent2.instanceOrThrow()
        val ads = AdsRegistry.getFullScreenAds(activity)
        val layout = activity.findViewById<RelativeLayout>(R.id.felis_banner_view)
        val scope = Provider { activity.lifecycleScope }
        val news = PromoNewsBindingFactory.create(Provider { engine }, Provider { activity },
            PromoNewsManagerFactory.create(Provider { activity }, Provider { engine }, Provider { engine }, Provider { felis.config },
                Provider { ads }, scope, Provider { ProcessLifecycleProvider(activity.application) }),
            Provider { ads }, Provider { FelisBilling }, Provider { null }, Provider { felis.connectivityObserver }, Provider { felis.config }, scope)
        val loading = FelisLoadingScreenBinding(engine, engine, activity, activity, null, null, felis.performanceTracker, activity.lifecycleScope)
        return FelisInventoryBindingFactory.create(Provider { activity }, Provider { ads }, Provider { layout }, Provider { felis.config },
            Provider { engine }, Provider { FelisBilling }, Provider { felis.analytics }, Provider { felis.appStateMetadataTracker },
            Provider { InterstitialAdapterFactory(activity, engine) }, Provider { activity }, news,
            OverlayFactory.create(Provider { layout }, Provider { engine }, Provider { ads }), Provider { felis.jsonParser },
            Provider { loading }, Provider { LargeScreens.getLargeScreen(activity) }).get()!!
            .also { idle(); UnityPlayer.clearMessages() }
    }

    // Loads wait for the ads config and a network.
    private fun online(activity: FragmentActivity) {
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        looper.idleFor(Duration.ofSeconds(21))
        val ads = AdsRegistry.getFullScreenAds(activity)
        val config = Ads(null, Interstitial(0, 0, 0, 0, 0, 0, 0, emptyList()), Rewarded(0), Splash(null))
        (ads.interstitialAds() as FullScreenAdsBase).adsConfig = config
        (ads.rewardedAds() as FullScreenAdsBase).adsConfig = config
    }

    @Test
    fun interstitialLoadsAndCloses() {
        val binding = binding()
        online(controller.get())
        binding.loadInterstitialAd()
        idle()
        assertEquals(listOf(""), sent("_OnInterstitialAdLoaded"))
        binding.showInterstitialAd()
        idle()
        assertEquals(listOf("""{"result":"success","adProvider":"test"}"""), sent("_OnInterstitialAdClosed"))
    }

    @Test
    fun rewardedClosesWithTheRewardEarnedOrNot() {
        val binding = binding()
        online(controller.get())
        binding.loadRewardedAd()
        idle()
        assertEquals(listOf(""), sent("_OnRewardedAdLoaded"))
        binding.showRewardedAd()
        idle()
        O7AdsNavidadDebug.rewardEarned = false
        binding.showRewardedAd()
        idle()
        O7AdsNavidadDebug.rewardEarned = true
        assertEquals(listOf("""{"result":"success","adProvider":"test","reward":true}""", """{"result":"success","adProvider":"test","reward":false}"""), sent("_OnRewardedAdClosed"))
    }

    @Test
    fun bannerShowsInTheBannerViewAndTellsItsSize() {
        val binding = binding()
        binding.setBannerAdPosition(0)
        binding.setBannerAdVisible(true)
        idle()
        assertTrue(binding.isBannerAdVisible())
        val banner = (controller.get().findViewById<RelativeLayout>(R.id.felis_banner_view)!!.getChildAt(0) as FrameLayout).getChildAt(0)
        assertEquals(listOf("50"), sent("_SetBannerAdHeight"))
        assertEquals(listOf("320"), sent("_SetBannerAdWidth"))
        banner.performClick()
        assertEquals(listOf(""), sent("_OnOfflineBannerAdClicked"))
        binding.setBannerAdVisible(false)
        assertFalse(binding.isBannerAdVisible())
    }

    @Test
    fun adsAreOnWithNoPendingPurchase() {
        assertTrue(binding().isAdsEnabled())
    }
}
