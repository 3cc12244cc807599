/*
 * Tests InterstitialDisplay against ads put straight into an AdStorageImpl. The tests check which
 * ad is picked under the configured display strategy, what the AdInventoryListener hears, and how
 * many ads remain available. The fake ads report themselves shown as soon as show is called and
 * keep the callback, so a test can end the show with a reward or with a hide. The strategy name
 * comes from the config in the persistence service, and one test overwrites it after the display
 * is built.
 */
package com.ixtenix.inventory.navidad.core.display

import ads.adapter.AdCallback
import ads.adapter.AdConfig
import ads.model.NewsEntry
import android.app.Activity
import android.os.Looper
import app.ads.display.FullscreenAdAdapter
import app.ads.display.InterstitialDisplay
import app.ads4.AdInventoryListener
import app.inventory.storage.AdStorageImpl
import app.inventory.storage.AdUnitResult
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor
import com.ixtenix.inventory.navidad.core.selection.AdSelection
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import com.ixtenix.inventory.navidad.o7.config.DisplayStrategy
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import com.ixtenix.inventory.navidad.o7.services.AdapterProxyRegistry
import com.ixtenix.inventory.navidad.o7.services.EventBus
import com.ixtenix.inventory.navidad.o7.services.NavidadPersistenceService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** How a fullscreen display picks a stored ad, shows it and reports its end to the listener. */
@RunWith(RobolectricTestRunner::class)
class AdDisplayRulesTest {
    /**
     * Listener calls recorded as strings, in order, and compared as a whole list.
     */
    private val heard = mutableListOf<String>()
    private val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Main)
    private val storage = AdStorageImpl("test", LifecycleObserver(executor), false)

    private val persistence = NavidadPersistenceService().apply { setContext(RuntimeEnvironment.getApplication()) }
    /**
     * Writes a config with a single interstitial unit whose only setting here is the display
     * strategy name.
     */
    private fun config(strategy: String) = persistence.setInventoryConfig(InventoryConfig("9.0.1", NavidadInventoryConfig(
        serializedConfigAdUnits = listOf(AdUnitConfig(displayStrategy = DisplayStrategy(strategy), id = AdUnits.DEFAULT_INTERSTITIAL.id)))))

    /**
     * config runs before the display is built, so BEST_RANK is in place for the default case; the
     * bus drops every event.
     */
    private val display: InterstitialDisplay = run {
        config("BEST_RANK")
        val bus = object : EventBus {
            override fun post(adEvent: NewsEntry) = Unit
        }
        val services = AppServices(persistence, null, bus, AdapterProxyRegistry(), null, executor)
        // The strategy provider and the display both read the same storage the tests fill.
        InterstitialDisplay(AdDisplayStrategyProvider(storage), AdDisplay(storage), executor, services, AdUnits.DEFAULT_INTERSTITIAL)
    }

    private val listener = object : AdInventoryListener {
        override fun onAdLoaded(adUnits: AdUnits, reason: String) = Unit
        override fun onAdLoadResult(adUnits: AdUnits, reason: String, isSuccess: Boolean) { heard += "closed $reason $isSuccess" }
        override fun onAdClicked(adUnits: AdUnits, reason: String) { heard += "clicked $reason" }
        override fun onAdClosed(adUnits: AdUnits) = Unit
        override fun onAdError(adUnits: AdUnits, reason: String, error: String?) { heard += "failed '$reason' $error" }
        override fun onAdRewarded(adUnits: AdUnits, reason: String, args: Map<String, Any>) { heard += "shown $reason" }
    }

    /**
     * Fake fullscreen ad carrying a given score; its other members are fixed values or do nothing.
     */
    private class Ad(override val adProviderId: String, override var score: Double?) : FullscreenAdAdapter {
        var callback: AdCallback? = null
        override val adNetworkName = adProviderId
        override var kvt: Double? = null
        override var adjustedScoreFactor: Double? = null
        override var priority = 0
        override var requestContext: AdSelection? = null
        override var retryCount = 0
        override val timeoutMillis = 0L
        override val params = emptyMap<String, Any>()
        override val trackingParams = emptyMap<String, Any>()
        override val isLoaded = true
        override var storedAdCount = 0
        override val adAdapterCallbackDispatcher: ads.events.AdAdapterListener get() = error("shown only")
        override fun loadAd(listener: ads.adapter.AdAdapterListener, activity: Activity, selection: AdSelection) = Unit
        override val showableStates = listOf(AdUnitResultStates.READY)
        override val expiredStates = listOf(AdUnitResultStates.EXPIRED)
        override fun selectForRequest(requestContext: AdSelection) = null
        override fun selectForAdUnit(adUnit: AdUnits) = null
        override fun show(config: AdConfig?, activity: Activity, selection: AdSelection?) = Unit
        override fun cleanup() = Unit
        /**
         * Keeps the callback and reports the show at once, so "shown" is heard before anything the
         * test triggers afterwards.
         */
        override fun show(adActivity: Activity, callback: AdCallback) {
            this.callback = callback
            callback.onAdShown(this)
        }
    }

    /**
     * Shows on a newly created activity, then idles the main looper so queued work has run before
     * the assertions.
     */
    private fun show() {
        display.show(Robolectric.buildActivity(Activity::class.java).create().get(), listener)
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Of the ready ads the highest scored is shown; its dismissal reaches the listener with the
    // reward flag and uses the ad up, while the other stays ready.
    @Test
    fun theBestRankedReadyAdIsShownAndUsedUp() {
        // Scores of 1.0 and 5.0: best rank picks the 5.0 ad.
        val low = Ad("low", 1.0)
        val high = Ad("high", 5.0)
        storage.addResult(AdUnitResult(low))
        storage.addResult(AdUnitResult(high))
        show()
        // The reward flag true comes back to the listener as isSuccess true in "closed high true".
        high.callback!!.onAdRewarded(high, true)
        assertEquals(listOf("shown high", "closed high true"), heard)
        // Only the low ad is still available after the high one is used, so the count is 1.
        assertEquals(1, storage.countAvailable())
    }

    // With nothing stored, or when the shown ad fails, the listener hears a show failure.
    @Test
    fun aMissingOrFailingAdFailsTheShow() {
        // With empty storage the failure carries an empty reason and ad-not-ready.
        show()
        val ad = Ad("net", 1.0)
        storage.addResult(AdUnitResult(ad))
        show()
        // A hide with a reason fails the show, naming the ad and that reason, and the ad still
        // counts as used, leaving 0 available.
        ad.callback!!.onAdHidden(ad, "ad-expired")
        assertEquals(listOf("failed '' ad-not-ready", "shown net", "failed 'net' ad-expired"), heard)
        assertEquals(0, storage.countAvailable())
    }

    // A display strategy the config names but the SDK does not know picks no ad: the show fails.
    @Test
    fun anUnknownDisplayStrategyFailsTheShow() {
        // Overwrites the strategy after the display was built; the show then finds no ad, so the
        // new name is read at show time.
        config("NEWEST")
        storage.addResult(AdUnitResult(Ad("net", 1.0)))
        show()
        assertEquals(listOf("failed '' ad-not-ready"), heard)
    }
}
