package com.ixtenix.engine.inventory.felis

import android.view.ViewGroup
import android.webkit.WebView
import com.ixtenix.felis.core.StartApp
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.mraid.CommandBridge
import com.ixtenix.inventory.renderer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rewarded ad from the DSP's bid (the project's RTB adapter over the real ad SDK), from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class RewardedAdTest {
    private val backend = SdkAdBackend("""{"i":"default-video","dS":{"i":"BEST_RANK"},"aSCs":{"hybrid_mediation_01":{
        "sCs":["STORAGE_FULL","FINITE_ITERATION"],"aACs":[{"aPI":"dsp","sI":"Outfit7","fI":"S2S","aT":"video",
        "ext":{"vPs":300,"bCs":{"o7dsp":{"n":"Outfit7","rPAAIs":["Outfit7"],"iRC":{"sCBA":0}}},"bR":{"id":"request"}}}]}}}""",
        """{"id":"auction","seatbid":[{"seat":"o7dsp","bid":[{"id":"b1","impid":"1","price":2.5,"adm":"<div id='ad'>ad</div>",
        "ext":{"prebid":{"type":"banner","targeting":{"hb_bidder":"o7dsp"}}}}]}]}""")

    @After
    fun stop() = backend.stop()

    // The DSP answers the bid request with an MRAID creative: the rewarded ad loads, shows it in
    // the renderer's full-screen activity, and the creative's close closes the ad, with no reward.
    @Test
    fun theDspsCreativeLoadsShowsAndCloses() {
        val activity = backend.mainActivity().get()
        // The adult player consents as the start flow asks (installed apps, part of the bid request, wait for it).
        StartApp.acceptPrivacyConsent()
        StartApp.answerAgeGate(30, "male")
        val binding = activity.getAdManager()
        binding.loadRewardedAd()
        backend.waitFor("_OnRewardedAdLoaded")
        assertEquals(listOf(""), backend.sent("_OnRewardedAdLoaded"))
        binding.showRewardedAd()
        backend.idle(10)
        val creative = Robolectric.buildActivity(FullscreenRendererActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        backend.idle(10)
        // The creative closes itself through the MRAID bridge before any reward.
        val webView = creative.findViewById<ViewGroup>(R.id.view_layout)!!.getChildAt(0) as WebView
        (shadowOf(webView).getJavascriptInterface("AndroidMraidInterface") as CommandBridge).inboundCommand("close")
        backend.idle(10)
        assertEquals(listOf("""{"result":"success","adProvider":"dsp","reward":false}"""), backend.sent("_OnRewardedAdClosed"))
    }
}
