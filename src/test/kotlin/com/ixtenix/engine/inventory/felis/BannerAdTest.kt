package com.ixtenix.engine.inventory.felis

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ixtenix.talkingtomgoldrun.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The banner over the offline banner, from MainActivity over the real ad SDK. */
@RunWith(RobolectricTestRunner::class)
class BannerAdTest {
    private val backend = SdkAdBackend("""{"i":"default-banner","dS":{"i":"BEST_RANK"},"aSCs":{"hybrid_mediation_01":{
        "sCs":["STORAGE_FULL","FINITE_ITERATION"],"aACs":[{"aPI":"offline","sI":"Outfit7","fI":"OFFLINE","aT":"banner"}]}}}""")

    @After
    fun stop() = backend.stop()

    private fun images(view: View): List<ImageView> =
        if (view is ImageView) listOf(view) else (0 until (view as ViewGroup).childCount).flatMap { images(view.getChildAt(it)) }

    // The offline banner the selection fills shows with its size; a click on its image reaches the engine.
    @Test
    fun theOfflineBannerShowsAndItsClickReachesTheEngine() {
        val activity = backend.mainActivity().get()
        val binding = activity.getAdManager()
        binding.setBannerAdPosition(1)
        binding.setBannerAdVisible(true)
        backend.idle(30)
        assertEquals(setOf("50") to setOf("320"), backend.sent("_SetBannerAdHeight").toSet() to backend.sent("_SetBannerAdWidth").toSet())
        images(activity.findViewById(R.id.felis_banner_view)!!).single { it.hasOnClickListeners() }.performClick()
        backend.idle(5)
        assertEquals(listOf(""), backend.sent("_OnOfflineBannerAdClicked"))
    }
}
