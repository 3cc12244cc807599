/*
 * Drives MainActivity's ad manager as the engine does and checks the messages the engine receives
 * through UnityPlayer's recorded message list. Each test first gets a ready activity with the fake
 * ad SDK on and the message log cleared. Full-screen tests then report an internet network and set
 * an ads config on both ad objects, because loads wait for both. Calls run in load, idle, show,
 * idle order. idle() is needed after each call because results come from background threads and
 * the main looper.
 */
package com.ixtenix.engine.inventory.felis

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.ads.AdsRegistry
import com.ixtenix.felis.authentication.AuthenticationDelegate
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.felis.core.config.domain.Splash
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug
import com.ixtenix.talkingtomgoldrun.R
import com.tencent.ysdk.api.YSDKApi
import com.unity3d.player.UnityPlayer
import java.time.Duration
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
 * The engine's ad jobs through MainActivity's getAdManager(), over the app's AdManager and the test
 * ad SDK; read from what the engine receives.
 */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest {
    /**
     * Built once per test instance: binding() runs setup on it and tearDown pauses, stops and
     * destroys it.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Each of the five rounds sleeps 40 ms of real time so background threads can post, then runs
     * 200 ms of main-looper time, giving 1 s of looper time in all.
     */
    private fun idle() = repeat(5) { Thread.sleep(40); looper.idleFor(Duration.ofMillis(200)) }
    /**
     * Payloads, in send order, of every recorded engine message with this method name; an empty
     * list means none was sent.
     */
    private fun sent(method: String) = UnityPlayer.messages.filter { it.method == method }.map { it.message }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        UnityPlayer.clearMessages()
        // A static flag, so it is reset here and the next test starts with it off.
        O7AdsNavidadDebug.fake = false
    }

    private fun binding(): InventoryBinding {
        // Set before the app starts and before the activity is set up.
        O7AdsNavidadDebug.fake = true
        StartApp.start()
        val activity = controller.setup().get()
        // The loading page is gone and the engine is ready: messages flow.
        activity.getEngineMessenger().clear()
        activity.readyToReceiveMessages()
        idle()
        // Drops the messages sent during start-up, so each test's assertions count only what its
        // own calls cause.
        UnityPlayer.clearMessages()
        return activity.getAdManager()
    }

    // Loads wait for the ads config and a network.
    private fun online(activity: MainActivity) {
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // Runs 21 s of main-looper time after the network change and before the config is
        // replaced.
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
        // Exactly one load message with an empty payload is expected; a duplicate would fail the
        // list comparison.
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
        // The first show closed with the reward earned; clearing the flag before the second show
        // makes that close report reward false, and the flag is set back afterwards.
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
        // The banner is the first child of the FrameLayout that is the first child of the banner
        // container; the !! and the cast throw if that layout differs.
        val banner = (controller.get().findViewById<RelativeLayout>(R.id.felis_banner_view)!!.getChildAt(0) as FrameLayout).getChildAt(0)
        assertEquals(listOf("50"), sent("_SetBannerAdHeight"))
        assertEquals(listOf("320"), sent("_SetBannerAdWidth"))
        banner.performClick()
        idle()
        assertEquals(listOf(""), sent("_OnOfflineBannerAdClicked"))
        binding.setBannerAdVisible(false)
        assertFalse(binding.isBannerAdVisible())
    }

    @Test
    fun adsAreOnWithNoPendingPurchase() {
        assertTrue(binding().isAdsEnabled())
    }

    // A purchase through the engine's billing binding makes the player paid: ads go off at once.
    @Test
    fun aPurchaseTurnsAdsOff() {
        val ads = binding()
        val activity = controller.get()
        activity.getAuthentication().signIn()
        idle()
        YSDKApi.signInPlayer("open-1", "Tom")
        val billing = activity.getPurchaseManagerWrapper()
        billing.startLoadingStoreDataWithType("""[{"id":"remove_ads","t":1}]""")
        idle()
        billing.startBuying("remove_ads")
        StartApp.answerPayScreen()
        idle()
        AuthenticationDelegate.signOut(activity)
        idle()
        assertEquals(listOf("false"), sent("_OnAdsEnabled"))
        assertFalse(ads.isAdsEnabled())
    }
}
