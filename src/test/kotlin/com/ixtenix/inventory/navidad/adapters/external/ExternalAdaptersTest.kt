/*
 * Drives the external interstitial and rewarded adapters over a scripted network adapter, and
 * records in one ordered list what the selection listener, the event bus and the display callback
 * hear. Every adapter shares AppServices and an executor on Dispatchers.Unconfined, so loads,
 * posted events and shows finish inside the calling test step, and the list order follows call
 * order. NetworkAd keeps the callback each load hands it, so a test can later complete and close
 * an ad by hand. The last test stores a loaded adapter and reads the grid selector's icon data
 * from it.
 */
package com.ixtenix.inventory.navidad.adapters.external

import com.ixtenix.inventory.navidad.PassedLegislation
import ad.factory.AdSelectorFactory
import adconfig.AdRequest2
import ads.adapter.AdCallback
import app.ads.display.AbstractFullscreenAdapter
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import ads.adapter.AdAdapterListener
import ads.events.AdEventTracker
import ads.model.LegislationData
import ads.model.NewsEntry
import android.app.Activity
import app.bidding.AdAdapter2
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import app.bidding.InitStatus
import app.inventory.storage.AdStorageImpl
import app.inventory.storage.AdUnitResult
import app.jurisdiction.JurisdictionCallback
import com.ixtenix.felis.core.StartApp
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.gamewallgrid.IxbeNiaGridAdSelectorController
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController
import com.ixtenix.inventory.navidad.core.selection.AdSelection
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.services.AdapterProxyRegistry
import com.ixtenix.inventory.navidad.o7.services.EventBus
import com.ixtenix.inventory.navidad.o7.services.NavidadPersistenceService
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The external interstitial adapter over an ad provider the app hands in: load, show and their failures. */
@RunWith(RobolectricTestRunner::class)
class ExternalAdaptersTest {
    /**
     * The shared log. Assertions compare it whole, so any extra or reordered entry fails a test.
     */
    private val heard = mutableListOf<String>()
    /**
     * Unconfined dispatchers run posted work at once on the current thread, and the exact-order
     * assertions depend on that.
     */
    private val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined)
    private val legislation = PassedLegislation
    /**
     * Only the event's class name is logged, giving entries such as "event AdShown".
     */
    private val bus = object : EventBus {
        override fun post(adEvent: NewsEntry) { heard += "event ${adEvent.javaClass.simpleName}" }
    }
    private val services = AppServices(NavidadPersistenceService(), legislation, bus, AdapterProxyRegistry(), null, executor)
    private val activity = Robolectric.buildActivity(Activity::class.java).create().get()

    @Before
    fun start() {
        StartApp.start()
    }

    /** The selection that loads the adapter hears its load end through the adapter's event tracker. */
    private val selection = object : AdAdapterListener {
        override fun onResult(adAdapter: AdAdapter, adLoadError: AdLoadFailure) { heard += "load failed ${adLoadError.loadErrors}" }
        override fun onLoaded(adAdapter: AdAdapter) { heard += "loaded" }
    }

    /** An ad network's adapter as the app hands it in: its load answers with [loadResult]. */
    private class NetworkAd(val loadResult: (AdAdapterCallback) -> Unit, val showFails: Boolean = false) : AdAdapter2 {
        /**
         * Set on each loadAd. show uses it with !!, so a show before any load would throw a
         * NullPointerException.
         */
        var callback: AdAdapterCallback? = null
        /**
         * Resolution reports Initialized at once, so loading never waits on initialisation.
         */
        override fun resolve(activity: Activity, data: LegislationData, onResolution: (InitStatus) -> Unit, onPrivacy: (JurisdictionCallback) -> Unit) =
            onResolution(InitStatus.Initialized)
        override suspend fun loadAd(activity: Activity, callback: AdAdapterCallback, context: AdAdapterContext) {
            this.callback = callback
            loadResult(callback)
        }
        override fun show(activity: Activity) {
            // A failing show reports AD_EXPIRED through the stored callback and does not throw.
            if (showFails) callback!!.onShowFailed(AdShowFailure(AdAdapterShowErrors.AD_EXPIRED, "net"))
            else callback!!.onShown()
        }
        override fun release() = Unit
    }

    private val config = AdAdapterConfig(adProviderId = "net", sdkId = "net", ext = null, adExpiryIntervalSeconds = null)

    /**
     * Every interstitial made here is already selected and loaded when it is returned.
     */
    private fun adapter(ad: NetworkAd) = loaded(ExternalInterstitialAdapter(config, false, 10, null, services, executor, tracker(), ad))

    /**
     * Each adapter gets a fresh tracker, and every tracker forwards load results to the same
     * selection listener.
     */
    private fun tracker() = AdEventTracker(services).apply { setHbListener(selection) }

    /**
     * Selection has to come before loadAd. The request is a game wall grid request with bidding
     * enabled.
     */
    private fun <T : AbstractFullscreenAdapter> loaded(adapter: T) = adapter.apply {
        selectForRequest(AdSelection.Builder(AdRequest2(0, 0, false, 0, null, "grid", null, false, AdTypes.GAME_WALL_GRID), 0,
            AdUnits.DEFAULT_GAME_WALL_GRID).withBidEnabled(true).build())
        loadAd(activity)
    }

    /**
     * Only shown, rewarded and hidden calls are logged, and a hidden call is logged as "display
     * failed" with its reason.
     */
    private val display = object : AdCallback {
        override fun onAdShown(adAdapter: AdAdapter) { heard += "display shown" }
        override fun onAdClicked(adAdapter: AdAdapter) = Unit
        override fun onAdRewarded(adAdapter: AdAdapter, rewarded: Boolean) { heard += "display rewarded $rewarded" }
        override fun onAdHidden(adAdapter: AdAdapter, reason: String?) { heard += "display failed $reason" }
    }

    // A load the network answers finishes the adapter's selection; its show is posted and reaches the display.
    @Test
    fun anExternalInterstitialLoadsAndShows() {
        // Trace: the network's onLoaded logs "loaded". The show then posts the AdShown event
        // before the display hears onAdShown.
        val ad = adapter(NetworkAd({ it.onLoaded() }))
        ad.show(activity, display)
        assertEquals(listOf("loaded", "event AdShown", "display shown"), heard)
    }

    // A failed load reaches the selection with its failure; a failed show is posted and reaches the display.
    @Test
    fun loadAndShowFailuresReachTheListeners() {
        // This adapter never shows; its load ends as "load failed NO_FILL". The next one loads,
        // and its failing show posts AdShowFailed and then hides the display with AD_EXPIRED's
        // reason.
        adapter(NetworkAd({ it.onLoadFailed(AdLoadFailure(AdAdapterLoadErrors.NO_FILL, "net")) }))
        adapter(NetworkAd({ it.onLoaded() }, showFails = true)).show(activity, display)
        assertEquals(listOf("load failed NO_FILL", "loaded", "event AdShowFailed", "display failed ${AdAdapterShowErrors.AD_EXPIRED.reason}"), heard)
    }

    // A rewarded ad the network completes reaches the display dismissed with the reward.
    @Test
    fun aCompletedRewardedAdEarnsTheReward() {
        val network = NetworkAd({ it.onLoaded() })
        // Built outside adapter(), since that helper makes only interstitials, but selected and
        // loaded the same way.
        loaded(ExternalRewardedAdapter(config, false, 10, null, services, executor, tracker(), network)).show(activity, display)
        // The network completes and then closes the ad by hand. Between them these two calls add
        // AdDismissed and then the reward flag true.
        network.callback!!.onCompleted()
        network.callback!!.onClosed()
        assertEquals(listOf("loaded", "event AdShown", "display shown", "event AdDismissed", "display rewarded true"), heard)
    }

    // The game wall grid's icon data is what the network handed the best stored external adapter.
    @Test
    fun theGridReadsIconDataFromTheBestStoredAdapter() {
        val icon = AdIconData("1", "http://127.0.0.1/icon.png", "game")
        // The custom data is applied before onLoaded and is keyed by the game wall grid type's id.
        val ad = adapter(NetworkAd({ it.applyCustomData(mapOf(AdTypes.GAME_WALL_GRID.id to icon)); it.onLoaded() }))
        // The storage holds only this adapter's result, so it is the best one the grid can pick.
        val storage = AdStorageImpl("grid", LifecycleObserver(executor), false)
        storage.addResult(AdUnitResult(ad))
        // Factory arguments this path must not touch get proxies that fail on any call, so
        // touching them fails the test.
        val grid = AdSelectorFactory.AdSelectorFactoryImpl.ixbeNiaGridSelector(unused(), unused(), storage, executor, services,
            ComponentRunningController(), LifecycleObserver(executor)) as IxbeNiaGridAdSelectorController
        assertEquals(icon, grid.getIconData())
    }

    /**
     * Builds a JDK dynamic proxy of T whose every method throws IllegalStateException "unused". T
     * has to be an interface.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("unused") } as T
}
