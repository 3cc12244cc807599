package com.ixtenix.felis.ads

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.felis.core.config.domain.Splash
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

// The AdManager MainActivity's component is given (AdsRegistry, one per activity), over the test
// ad SDK registered for NavidadAdsFinder. The engine's ad jobs are in AdJobsTest.
@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    init { O7AdsNavidadDebug.fake = true; StartApp.start() }
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val ads = AdsRegistry.getFullScreenAds(activity)

    @After
    fun tearDown() = controller.pause().stop().destroy().let { O7AdsNavidadDebug.fake = false }

    // The ads component runs part of its work on a background scope.
    private fun idle() = repeat(5) { Thread.sleep(40); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }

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

    // Ads are on unless the user is ads-free or paid; folded, interstitials go when configured off.
    @Test
    fun adsAreOffForAdsFreeAndPaidUsers() {
        ads.setUserState(isAdsFreeUser = false, isPaidUser = false)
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
