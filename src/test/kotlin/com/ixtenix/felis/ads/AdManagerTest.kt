package com.ixtenix.felis.ads

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.felis.core.config.domain.Splash
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug
import com.ixtenix.talkingtomgoldrun.R
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

// The AdManager as the service locator hands it to the engine component (AdsRegistry), over the
// test ad SDK registered for NavidadAdsFinder.
@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    init { Robolectric.setupContentProvider(FelisInitProvider::class.java) }
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val ads = AdsRegistry.getFullScreenAds(activity).also { it.configure(true, false, false, emptyList()) }

    // The ads component runs part of its work on a background scope.
    private fun idle() = repeat(5) { Thread.sleep(40); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }

    @Test
    fun interstitialShowClosesWithItsProvider() {
        idle()
        val closed = mutableListOf<String>()
        assertTrue(ads.interstitialAds()!!.show(onFinished = { provider, _ -> closed += provider }))
        idle()
        assertEquals(listOf("test"), closed)
    }

    @Test
    fun rewardedClosesWithTheRewardEarnedOrNot() {
        idle()
        val rewards = mutableListOf<Boolean>()
        ads.rewardedAds()!!.show(onFinished = { _, earned -> rewards += earned })
        idle()
        O7AdsNavidadDebug.rewardEarned = false
        ads.rewardedAds()!!.show(onFinished = { _, earned -> rewards += earned })
        idle()
        O7AdsNavidadDebug.rewardEarned = true
        assertEquals(listOf(true, false), rewards)
    }

    // A load waits for the ads config and a network; then it reports the SDK's fill.
    @Test
    fun interstitialLoadReportsTheFill() {
        idle()
        val interstitial = ads.interstitialAds() as FullScreenAdsBase
        val events = mutableListOf<String>()
        val load = { interstitial.load({ events += "loaded" }, { events += "failed" }) }
        load()
        idle()
        assertEquals(emptyList<String>(), events)
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // The observer keeps the network state for 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        interstitial.adsConfig = Ads(null, Interstitial(0, 0, 0, 0, 0, 0, 0, emptyList()), Rewarded(0), Splash(null))
        load()
        idle()
        O7AdsNavidadDebug.fill = false
        load()
        idle()
        O7AdsNavidadDebug.fill = true
        assertEquals(listOf("loaded", "failed"), events)
    }

    // The offline banner from felis_ads_offline_banners shows in felis_banner_view; its height is
    // the SDK's banner height, and a click reaches the caller.
    @Test
    fun bannerShowsTheOfflineBannerInTheBannerView() {
        activity.setContentView(R.layout.main)
        val container = activity.findViewById<RelativeLayout>(R.id.felis_banner_view)!!
        idle()
        val sizes = mutableListOf<Pair<Int, Int>>()
        var clicks = 0
        ads.banner().show(container, { flow -> CoroutineScope(Dispatchers.Main).launch { flow?.collect { sizes += it } } }, { clicks++ })
        idle()
        (container.getChildAt(0) as FrameLayout).getChildAt(0).performClick()
        assertEquals(1, clicks)
        assertEquals(container.width to 50, sizes.last())
    }

    // Ads are on unless the user is ads-free or paid; folded, interstitials go when configured off.
    @Test
    fun adsAreOffForAdsFreeAndPaidUsers() {
        assertTrue(ads.isEnabled())
        ads.setUserState(isAdsFreeUser = true, isPaidUser = false)
        assertFalse(ads.isEnabled())
        ads.setUserState(isAdsFreeUser = false, isPaidUser = true)
        assertFalse(ads.isEnabled())
        ads.configure(false, false, false, emptyList())
        ads.setFolded(true)
        assertNull(ads.interstitialAds())
    }
}
