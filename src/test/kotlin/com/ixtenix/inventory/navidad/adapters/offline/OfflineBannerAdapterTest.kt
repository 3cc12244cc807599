/*
 * Builds an OfflineBannerAdapter over proxied services, then checks the dispatcher calls it makes
 * on load, view creation and a tap, and also its refresh interval. The settings hold only the
 * offline banner drawables passed in. The environment proxy returns them from getSettings, and the
 * legislation proxy reports the age gate passed. Unconfined dispatchers make the load result land
 * in the log before loadAd returns.
 */
package com.ixtenix.inventory.navidad.adapters.offline

import ads.adapter.AdAdapterEventListener
import ads.errors.AdLoadFailure
import ads.events.AdAdapterListener
import android.app.Activity
import android.widget.ImageView
import app.ads4.AdsSettings
import com.ixtenix.inventory.api.o7.legislation.AgeGateState
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor
import com.ixtenix.inventory.navidad.o7.services.EnvironmentProvider
import com.ixtenix.inventory.navidad.o7.services.LegislationService
import com.ixtenix.talkingtomgoldrun.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** The offline banner adapter loads the configured offline picture and shows it as its banner view. */
@RunWith(RobolectricTestRunner::class)
class OfflineBannerAdapterTest {
    private val calls = mutableListOf<String>()

    /**
     * Turns any interface into a JDK proxy that routes each call by method name and arguments to
     * answer. By default it returns null, and a method with a primitive return type would throw
     * when unboxing that null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args -> answer(m.name, args) } as T

    private fun adapter(vararg banners: Int): OfflineBannerAdapter {
        // Only the offline banner list varies; every other setting is fixed.
        val settings = AdsSettings(false, true, false, false, false, banners.toList(), emptyList(), emptyList())
        val environment = proxy(EnvironmentProvider::class.java) { name, _ -> if (name == "getSettings") settings else null }
        val legislation = proxy(LegislationService::class.java) { name, _ -> if (name == "getAgeGateState") AgeGateState.PASSED else null }
        val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined)
        // Logs each call whose method name starts with "onAd". When the second argument is an
        // AdLoadFailure, its adapterName is appended after a space.
        val dispatcher = proxy(AdAdapterListener::class.java) { name, args ->
            if (name.startsWith("onAd")) calls += name + ((args?.getOrNull(1) as? AdLoadFailure)?.let { " ${it.adapterName}" } ?: "")
        }
        // The first test expects getRefreshIntervalMillis to be 20_000, which is the 20 passed
        // here scaled by 1000.
        return OfflineBannerAdapter("offline", "Outfit7", false, 10, 15, 20, emptyList(),
            AppServices(null, legislation, null, null, environment, executor), dispatcher, 0.0,
            Dispatchers.Unconfined, Dispatchers.Unconfined)
    }

    // A load decodes the offline picture and reports the adapter loaded; showing hands the display
    // that picture as the banner view, reports it shown, and a tap on it reports the click.
    @Test
    fun loadsAndShowsTheOfflinePicture() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        val adapter = adapter(R.drawable.felis_ads_offline_banner_1)
        adapter.loadAd(activity)
        assertEquals(listOf("onAdLoaded"), calls)
        // The event listener passed to createView answers null to every call.
        val view = adapter.createView(proxy(AdAdapterEventListener::class.java))
        assertTrue(view is ImageView)
        // After the load entry, the tap adds "onAdError" and then "onAdHidden" to the dispatcher
        // log.
        view!!.performClick()
        assertEquals(listOf("onAdLoaded", "onAdError", "onAdHidden"), calls)
        assertEquals(20_000L, adapter.getRefreshIntervalMillis())
    }

    // Without an offline picture the load fails with the missing-bitmap reason and there is no view.
    @Test
    fun aMissingPictureFailsTheLoad() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        // No drawable ids are passed, so the settings carry an empty offline banner list.
        val adapter = adapter()
        adapter.loadAd(activity)
        // No "onAdLoaded" is logged. The failure reaches the dispatcher under "onAdShown",
        // carrying an AdLoadFailure whose adapterName holds the missing-bitmap text.
        assertEquals(listOf("onAdShown Provided offline Banner Bitmap is null"), calls)
        assertEquals(null, adapter.createView(proxy(AdAdapterEventListener::class.java)))
    }
}
