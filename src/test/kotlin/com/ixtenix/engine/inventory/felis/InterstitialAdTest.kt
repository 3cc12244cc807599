package com.ixtenix.engine.inventory.felis

import com.ixtenix.promo.news.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The interstitial over the news plugin's provider, which the app hands the real ad SDK, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class InterstitialAdTest {
    private val backend = SdkAdBackend("""{"i":"default-interstitial","dS":{"i":"BEST_RANK"},"aSCs":{"hybrid_mediation_01":{
        "sCs":["STORAGE_FULL","FINITE_ITERATION"],"aACs":[{"aPI":"news","sI":"Outfit7","fI":"DEFAULT","aT":"interstitial"}]}}}""")

    @After
    fun stop() = backend.stop()

    // The engine has started the news plugin, whose promo the backend serves: the interstitial
    // loads, shows the news panel, and closing the panel closes the ad.
    @Test
    fun theNewsInterstitialLoadsShowsAndCloses() {
        val activity = backend.mainActivity().get()
        activity.getPromoNewsManager().initNews()
        backend.idle(30)
        val binding = activity.getAdManager()
        binding.loadInterstitialAd()
        backend.idle(50)
        assertEquals(listOf(""), backend.sent("_OnInterstitialAdLoaded"))
        binding.showInterstitialAd()
        backend.idle(10)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.image_close)!!.performClick()
        backend.idle(10)
        assertEquals(listOf("""{"result":"success","adProvider":"news"}"""), backend.sent("_OnInterstitialAdClosed"))
    }
}
