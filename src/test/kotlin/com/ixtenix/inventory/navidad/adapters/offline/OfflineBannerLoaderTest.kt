/*
 * Runs OfflineBannerLoader over settings that hold only the given banner drawables, and collects
 * every bitmap its callback delivers. The Unconfined dispatcher and scope make the callback run
 * before loadBitmap returns, so the list is complete when load returns.
 */
package com.ixtenix.inventory.navidad.adapters.offline

import android.graphics.Bitmap
import app.ads4.AdsSettings
import com.ixtenix.talkingtomgoldrun.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The offline banner's picture: none when no offline banners are set, else the configured one decoded. */
@RunWith(RobolectricTestRunner::class)
class OfflineBannerLoaderTest {

    private fun load(vararg banners: Int): List<Bitmap?> {
        val settings = AdsSettings(false, true, false, false, false, banners.toList(), emptyList(), emptyList())
        val loaded = mutableListOf<Bitmap?>()
        OfflineBannerLoader(settings, Dispatchers.Unconfined, CoroutineScope(Dispatchers.Unconfined))
            .loadBitmap(RuntimeEnvironment.getApplication()) { loaded.add(it) }
        return loaded
    }

    @Test
    fun noBannersGiveNullAndAConfiguredBannerIsDecoded() {
        // With no banners the callback runs exactly once with null. One drawable gives a single
        // bitmap of 320 by 50.
        assertEquals(listOf<Bitmap?>(null), load())
        val bitmap = load(R.drawable.felis_ads_offline_banner_1).single()
        assertEquals(320 to 50, bitmap!!.width to bitmap.height)
    }
}
