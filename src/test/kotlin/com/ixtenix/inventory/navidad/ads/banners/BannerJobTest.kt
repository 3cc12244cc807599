/*
 * Drives the banner path under Robolectric with a storage, a display controller and an auto
 * refresh wired as the SDK builds them, fed by fake adapters. The checks look at what ends up in a
 * container view and at what the AdInventoryListener hears. The inventory config is written into
 * the persistence service before AppServices is created, and a test may overwrite it before
 * starting the banner. Time moves by idling the main looper, with short real sleeps so work
 * running on other threads can keep up. Loaded fakes are collected in loaded, and shown() reports
 * which of them is attached to the screen.
 */
package com.ixtenix.inventory.navidad.ads.banners

import ad.factory.CoreServicesModule
import ad.factory.DisplayFactories
import ads.adapter.AdAdapterEventListener
import ads.adapter.AdConfig
import ads.model.AdSize
import ads.model.BannerAd
import ads.model.Dimension
import ads.model.NewsEntry
import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.ComponentActivity
import app.ads4.AdInventoryListener
import app.ads4.AdsSettings
import com.ixtenix.felis.core.StartApp
import com.ixtenix.talkingtomgoldrun.R
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.api.core.BannerAdSizes
import com.ixtenix.inventory.api.core.BannerPosition
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.banners.autorefresh.BannerAutoRefreshImpl
import com.ixtenix.inventory.navidad.ads.banners.autorefresh.BannerAutoRefreshView
import com.ixtenix.inventory.navidad.ads.banners.core.BannerAdStorage
import com.ixtenix.inventory.navidad.ads.banners.core.BannerAdUnit
import com.ixtenix.inventory.navidad.ads.banners.core.BannerAdUnitResult
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor
import com.ixtenix.inventory.navidad.core.display.BannerAdDisplayControllerImpl
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import com.ixtenix.inventory.navidad.core.selection.AdSelection
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import com.ixtenix.inventory.navidad.o7.config.DisplayStrategy
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import com.ixtenix.inventory.navidad.o7.services.AdapterProxyRegistry
import com.ixtenix.inventory.navidad.o7.services.EventBus
import com.ixtenix.inventory.navidad.o7.services.NavidadPersistenceService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
import kotlin.time.Duration.Companion.seconds

/** The banner's display and auto refresh, built as the SDK's core component builds them. */
@RunWith(RobolectricTestRunner::class)
class BannerJobTest {
    /**
     * Listener calls recorded as strings, in the order they arrive; the assertions compare the
     * whole list.
     */
    private val heard = mutableListOf<String>()
    /**
     * The unconfined scope runs launched work at once on the calling thread, while Main work waits
     * until the test idles the looper.
     */
    private val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Main)
    private val persistence = NavidadPersistenceService().apply { setContext(RuntimeEnvironment.getApplication()) }
    /**
     * config() runs first so the persistence already holds a banner unit config when AppServices
     * is created; the bus drops every event because no test checks them.
     */
    private val services = run {
        config()
        val bus = object : EventBus {
            override fun post(adEvent: NewsEntry) = Unit
        }
        AppServices(persistence, null, bus, AdapterProxyRegistry(), null, executor)
    }

    /** The banner unit's config: best-rank display, and selectors with the given adapters. */
    private fun config(vararg adapters: AdAdapterConfig) = persistence.setInventoryConfig(InventoryConfig("9.0.1",
        NavidadInventoryConfig(serializedConfigAdUnits = listOf(AdUnitConfig(mapOf("s" to AdSelectorConfig(adapters.toList())),
            displayStrategy = DisplayStrategy("BEST_RANK"), id = AdUnits.DEFAULT_BANNER.id)))))
    // The component's connectivity observer is the started app's.
    private val connectivity = StartApp.start().let { CoreServicesModule().connectivityObserver }
    /**
     * The display and the auto refresh both read this one storage, so whatever a test or the fake
     * selector adds here is what gets handed out.
     */
    private val storage = BannerAdStorage("Banner", services, connectivity, LifecycleObserver(executor))
    private val display = BannerAdDisplayControllerImpl(DisplayFactories.DisplayFactoryImpl.createBannerAdsDisplay(storage),
        DisplayFactories.createBannerDisplay(storage), services, Dispatchers.Main)
    /**
     * setup() takes the activity through create, start and resume, so each test begins on screen;
     * the controller is kept so tests can pause and resume the activity.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity: Activity = controller.get()

    private val listener = object : AdInventoryListener {
        override fun onAdLoaded(adUnits: AdUnits, reason: String) = Unit
        // The strings follow what these tests trigger: onAdRewarded arrives after the impression
        // and onAdLoadResult after the dismissal, as the asserted lists show.
        override fun onAdLoadResult(adUnits: AdUnits, reason: String, isSuccess: Boolean) { heard += "closed $reason $isSuccess" }
        override fun onAdClicked(adUnits: AdUnits, reason: String) { heard += "clicked $reason" }
        override fun onAdClosed(adUnits: AdUnits) = Unit
        override fun onAdError(adUnits: AdUnits, reason: String, error: String?) { heard += "failed '$reason' $error" }
        override fun onAdRewarded(adUnits: AdUnits, reason: String, args: Map<String, Any>) { heard += "shown $reason" }
    }

    /**
     * Fake banner adapter that reports itself loaded with score 1.0, asks for a 30 000 ms refresh
     * and the NORMAL size, and returns one fixed View. Its load and show methods do nothing,
     * because ads reach the storage directly.
     */
    private inner class Banner(override val adProviderId: String) : BannerAdAdapter {
        var events: AdAdapterEventListener? = null
        val view = View(activity)
        override val adNetworkName = adProviderId
        override var kvt: Double? = null
        override var adjustedScoreFactor: Double? = null
        override var score: Double? = 1.0
        override var priority = 0
        override var requestContext: AdSelection? = null
        override var retryCount = 0
        override val timeoutMillis = 0L
        override val params = emptyMap<String, Any>()
        override val trackingParams = emptyMap<String, Any>()
        override val isLoaded = true
        override var storedAdCount = 0
        /**
         * Reading this throws, so a test fails if the code under test ever reaches this
         * dispatcher.
         */
        override val adAdapterCallbackDispatcher: ads.events.AdAdapterListener get() = error("shown only")
        override fun loadAd(listener: ads.adapter.AdAdapterListener, activity: Activity, selection: AdSelection) = Unit
        override val showableStates = listOf(AdUnitResultStates.READY)
        override val expiredStates = listOf(AdUnitResultStates.EXPIRED)
        override fun selectForRequest(requestContext: AdSelection) = null
        override fun selectForAdUnit(adUnit: AdUnits) = null
        override fun show(config: AdConfig?, activity: Activity, selection: AdSelection?) = Unit
        override fun cleanup() = Unit
        override fun getBannerSize(activity: Activity?) = BannerAdSizes.NORMAL
        override fun getAdaptiveSize(activity: Activity?) = BannerAdSizes.NORMAL
        override fun getRefreshIntervalMillis() = 30_000L
        /**
         * Hands out the same view every time and keeps the listener, so a test can fire
         * onImpression in the network's place.
         */
        override fun createView(listener: AdAdapterEventListener?): View = view.also { events = listener }
    }

    // The best stored banner is handed out once as a view with its adapter's refresh time and size;
    // its impression and end reach the show listener.
    @Test
    fun aStoredBannerIsHandedOutOnceAndReportsItsShow() {
        val ad = Banner("net")
        storage.addResult(BannerAdUnitResult(ad))
        display.setShowCallback(listener)
        val got = mutableListOf<BannerAd?>()
        // Both retrieve calls run in one Main coroutine, in order; nothing runs until the looper
        // is idled below.
        CoroutineScope(Dispatchers.Main).launch {
            got += display.retrieve(activity, false)
            got += display.retrieve(activity, false)
        }
        shadowOf(Looper.getMainLooper()).idle()
        val banner = got[0]!!
        assertSame(ad.view, banner.adView)
        // The adapter's 30 000 ms refresh interval comes back as a 30 s display time.
        assertEquals(30.seconds, banner.displayTime)
        // BannerAdSizes.NORMAL is handed out as an exact 320 by 50 size.
        assertEquals(AdSize.Custom(Dimension.Exact(320), Dimension.Exact(50)), banner.size)
        // The second retrieve gets null because the only stored banner was already taken by the
        // first.
        assertNull(got[1])
        // Fires the impression through the listener that createView kept.
        ad.events!!.onImpression(ad)
        banner.onDismiss()
        assertEquals(listOf("shown net", "closed net true"), heard)
    }

    /**
     * Every fake the selector created, in load order; shown() returns an index into this list.
     */
    private val loaded = mutableListOf<Banner>()
    /**
     * Lazy, so the container is created and set as the activity's content only when a test first
     * uses it.
     */
    private val container by lazy { FrameLayout(activity).also { activity.setContentView(it) } }

    /** The banner unit as the component builds it, its selection handing one new banner per load. */
    private fun startBanner(fill: Boolean = true, offline: List<Int> = emptyList()): BannerAdUnit {
        val selector = object : AdSelectorController {
            override fun setActivity(activity: Activity?) = Unit
            override fun setStartSelectionAfterResume(callback: AdLoadCallback?) = Unit
            override suspend fun startSelection(activity: Activity?, callback: AdLoadCallback?) {
                // On no fill the callback hears the failure and nothing is stored.
                if (!fill) return callback!!.onAdLoadFailed(AdUnits.DEFAULT_BANNER)
                // Names each banner net0, net1 and so on from the count so far, and stores it
                // before reporting success, so the display can already find it when the callback
                // runs.
                loaded += Banner("net${loaded.size}").also { storage.addResult(BannerAdUnitResult(it)) }
                callback?.onAdLoaded(AdUnits.DEFAULT_BANNER)
            }
        }
        // Only the offline list changes between tests; the other flags are fixed.
        val settings = AdsSettings(false, true, false, false, false, offline, emptyList(), emptyList())
        val autoRefresh = BannerAutoRefreshImpl(services, Dispatchers.Main, Dispatchers.Main, settings, display,
            BannerAutoRefreshView(), connectivity)
        val banner = BannerAdUnit(selector, display, autoRefresh)
        val network = activity.getSystemService(ConnectivityManager::class.java)!!
        // Gives the shadow's active network the internet capability, so the connectivity observer
        // reads the device as online.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // The observer keeps the network state it read for 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        // start is launched on Main and only makes progress while wait() idles the looper.
        CoroutineScope(Dispatchers.Main).launch { banner.autoRefresh.start(banner, activity, container, listener) }
        // One simulated second is enough for the first load and the first show.
        wait(1)
        return banner
    }

    // The config is read on a background thread: each step of the clock waits for it too.
    private fun wait(seconds: Int) = repeat(seconds * 10) {
        Thread.sleep(2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Returns the index of the fake whose view has a parent, or -1 when none is attached.
     */
    private fun shown() = loaded.indexOfFirst { it.view.parent != null }

    // Started in a container, the auto refresh shows the first loaded banner, the next one when the
    // shown banner's time is up, and moves the ad label when the banner's position changes.
    @Test
    fun theAutoRefreshShowsEachBannerForItsTimeAndFollowsThePosition() {
        val banner = startBanner()
        assertEquals(0, shown())
        // At 20 s into the 30 s display time, the first banner is still on screen.
        wait(20)
        assertEquals(0, shown())
        // By about 35 s the first banner's time has run out and net1 has replaced it.
        wait(15)
        assertEquals(1, shown())

        // Reads the visibility of the banner layout's first and third children; the offline test
        // finds the ad frame at the second child.
        fun labels() = (container.getChildAt(0) as ViewGroup).let { layout ->
            listOf(layout.getChildAt(0).visibility, layout.getChildAt(2).visibility)
        }
        // Before any position is set the third child is visible; after BOTTOM only the first one
        // is.
        assertEquals(listOf(View.GONE, View.VISIBLE), labels())
        banner.setPosition(BannerPosition.BOTTOM)
        assertEquals(listOf(View.VISIBLE, View.GONE), labels())
    }

    // While the activity is paused the banner is hidden and nothing loads; back on screen it shows
    // again and shows a newly loaded one once the time its banner had left is over.
    @Test
    fun aPausedActivityHidesTheBannerAndStopsLoading() {
        startBanner()
        controller.pause()
        wait(1)
        // The load count is taken once the pause has settled, so the next 120 s can show that
        // nothing more loads.
        val count = loaded.size
        assertEquals(View.GONE, container.visibility)
        wait(120)
        assertEquals(count, loaded.size)
        controller.resume()
        wait(1)
        assertEquals(View.VISIBLE, container.visibility)
        wait(40)
        // The banner at index count is the first one loaded after the pause, so this shows a new
        // load happened after resume.
        assertEquals(count, shown())
    }

    // Started while its activity is paused and with no ad to show yet, the banner loads and shows
    // its first ad once the activity is back on screen.
    @Test
    fun aBannerStartedWhilePausedShowsOnResume() {
        // The activity is paused before startBanner, so the auto refresh starts while it is off
        // screen.
        controller.pause()
        startBanner()
        controller.resume()
        wait(1)
        assertEquals(0, shown())
    }

    // With an offline adapter configured and no ad to load, the banner shows the app's offline
    // banner image.
    @Test
    fun withNoAdTheOfflineBannerIsShown() {
        // Replaces the config with one adapter whose implementation is OFFLINE, before startBanner
        // builds the auto refresh.
        config(AdAdapterConfig(ext = null, factoryImplementation = "OFFLINE", adExpiryIntervalSeconds = null))
        // With no fill nothing is ever loaded, so only the offline image can fill the frame.
        startBanner(fill = false, offline = listOf(R.drawable.felis_ads_offline_banner_1))
        // The ad frame is the second child of the banner layout.
        val frame = (container.getChildAt(0) as ViewGroup).getChildAt(1) as ViewGroup
        assertEquals(0, loaded.size)
        assertTrue(frame.getChildAt(0) is ImageView)
    }
}
