/*
 * Runs BaseHybridMediation01AdSelector end to end on a config that lists adapter ids.
 * StopConditionMapper turns the config into stop conditions, and AdSelectorProcessorFactory builds
 * the processors, with unitStorage as the storage that interstitial fills are expected to land in.
 * Net adapters log each load and then either finish with a fill or post a NO_FILL failure. The
 * fetch task's callback logs the unit's outcome into the same list, so heard records the order of
 * loads and results. Two further tests check which processor type each factory implementation
 * gets, and which storages a native processor receives.
 */
package com.ixtenix.inventory.navidad.core.selection

import com.ixtenix.inventory.navidad.PassedLegislation
import ad.factory.StopConditionMapper
import adconfig.AdFetchTask
import ads.adapter.AbstractAdAdapter
import ads.errors.AdLoadFailure
import ads.events.AdEventTracker
import ads.model.NewsEntry
import ads.selection2.AdSelectorProcessorFactory
import android.app.Activity
import app.inventory.storage.AdStorageImpl
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotifier
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.Types
import com.ixtenix.inventory.navidad.core.selection.processors.TailMediationProcessor
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import com.ixtenix.inventory.navidad.o7.config.StopCondition
import com.ixtenix.inventory.navidad.o7.services.AdapterProxyRegistry
import com.ixtenix.inventory.navidad.o7.services.EventBus
import com.ixtenix.inventory.navidad.o7.services.NavidadPersistenceService
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import request.AdRequest2

/**
 * The hybrid selection over the processors the processor factory builds from the config, with
 * adapters on the built adapter base: each load runs through the adapter's event tracker.
 */
@RunWith(RobolectricTestRunner::class)
class HybridSelectionTest {
    /**
     * Shared, ordered log written by both the adapters and the unit callback; the tests compare it
     * whole.
     */
    private val heard = mutableListOf<String>()
    /**
     * Unconfined keeps each load and its answer inside the select call, so the assertions see the
     * finished selection.
     */
    private val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined)
    private val legislation = PassedLegislation
    /**
     * Events are dropped; these tests observe only heard and the storages.
     */
    private val bus = object : EventBus {
        override fun post(adEvent: NewsEntry) = Unit
    }
    private val services = AppServices(NavidadPersistenceService(), legislation, bus, AdapterProxyRegistry(), null, executor)
    /**
     * The same instance goes both into the processor factory's second slot and into select, which
     * is where the tests read the stored fills.
     */
    private val unitStorage = AdStorageImpl("Interstitial", LifecycleObserver(executor), false)

    /** A network that fills or answers no-fill on each load. */
    private inner class Net(id: String, val fills: Boolean) :
        AbstractAdAdapter(id, id, false, 0, null, services, executor, AdEventTracker(services), 1.0) {
        // Logging comes before the answer, so heard shows when an adapter was asked even if it
        // then fails.
        override fun loadAd(activity: Activity) {
            heard += "load $adProviderId"
            if (fills) finishSelection() else postFailure(AdLoadFailure(AdAdapterLoadErrors.NO_FILL, adProviderId))
        }
        override fun onShow(activity: Activity) = Unit
        override fun createRequest() = AdRequest2.AdRequestBuilder().build()
        override fun onCleanup() = Unit
    }

    /**
     * Makes one adapter config per id, keeping the given order. The default stop list holds
     * STORAGE_FULL alone.
     */
    private fun config(vararg ids: String, impl: String = "", stops: List<StopCondition> = listOf(StopCondition.STORAGE_FULL)) =
        AdSelectorConfig(ids.map { AdAdapterConfig(adProviderId = it, ext = null, factoryImplementation = impl, adExpiryIntervalSeconds = null) }, stopConditions = stops)

    /**
     * Every storage slot gets the same spare storage except the second, which is unitStorage, so
     * only fills routed there are visible to the assertions.
     */
    private fun processors(config: AdSelectorConfig, adapters: List<AdAdapter>): List<com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor> {
        val o = AdStorageImpl("other", LifecycleObserver(executor), false)
        return AdSelectorProcessorFactory(o, unitStorage, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, RtbNotifier())
            .createProcessors(config, AdUnits.DEFAULT_INTERSTITIAL, adapters, executor)
    }

    /**
     * A fresh selector is made for each call, with its own storage, so no state carries over
     * between selections.
     */
    private fun select(config: AdSelectorConfig, vararg adapters: AdAdapter): AdSelectorResults {
        val selector = object : BaseHybridMediation01AdSelector(AdStorageImpl("hb", LifecycleObserver(executor), false), executor, 10, RtbNotifier()) {
            override val selectorType = AdSelectors.HYBRID_MEDIATION_01
        }
        // The callback records the unit-level outcome after the adapter loads in heard.
        val task = AdFetchTask(AdUnits.DEFAULT_INTERSTITIAL, 1L, object : AdLoadCallback {
            override fun onAdLoaded(adUnit: AdUnits) { heard += "unit loaded" }
            override fun onAdLoadFailed(adUnit: AdUnits) { heard += "unit failed" }
        }, AtomicBoolean(false))
        // The mapper appends its forced stop after the configured ones, as StopConditionConfigTest
        // shows, so the selector sees STORAGE_FULL and then FORCE here.
        return selector.select(Robolectric.buildActivity(Activity::class.java).create().get(),
            AdUnitConfig(mapOf("hybrid_mediation_01" to config), id = AdUnits.DEFAULT_INTERSTITIAL.id),
            adapters.toList(), StopConditionMapper().createStopConditions(config), processors(config, adapters.toList()),
            unitStorage, services, task)
    }

    // A loaded adapter lands in the unit's storage and the unit hears it; the storage-full stop
    // then ends the selection before the next adapter is asked.
    @Test
    fun aLoadedAdapterFillsTheUnitAndTheStopEndsTheSelection() {
        val first = Net("first", fills = true)
        // first fills on its load, the unit callback fires, and storage-full is met, so second is
        // never loaded even though it would also fill.
        assertEquals(AdSelectorResults.FINISHED_FILL, select(config("first", "second"), first, Net("second", fills = true)))
        assertEquals(listOf("load first", "unit loaded"), heard)
        // The unit's storage holds exactly one result, and its adapter is first.
        assertEquals(listOf<AdAdapter>(first), unitStorage.getSorted(null).map { (it as app.inventory.storage.AdUnitResult).adapter })
    }

    // A failing adapter passes the selection on to the next one, which fills the unit.
    @Test
    fun aFailingAdapterPassesToTheNext() {
        val second = Net("second", fills = true)
        // first answers NO_FILL, so second is loaded and fills; the unit is loaded once, by
        // second.
        assertEquals(AdSelectorResults.FINISHED_FILL, select(config("first", "second"), Net("first", fills = false), second))
        assertEquals(listOf("load first", "load second", "unit loaded"), heard)
        assertEquals(1, unitStorage.countForAdapter(second))
    }

    // With nothing filling, the iteration limit ends the rounds unfilled: each adapter is tried once.
    @Test
    fun theIterationLimitEndsAnUnfilledSelection() {
        // Only the iteration stop is configured, so nothing ends the rounds early on a fill check.
        val result = select(config("first", "second", stops = listOf(StopCondition.FINITE_ITERATION)),
            Net("first", fills = false), Net("second", fills = false))
        assertEquals(AdSelectorResults.FINISHED_NO_FILL, result)
        // Each adapter is loaded once, and heard has no "unit failed" entry, so the failure
        // callback is not expected on this path.
        assertEquals(listOf("load first", "load second"), heard)
        assertEquals(0, unitStorage.countAvailable())
    }

    // The adapter config's factory implementation picks the processor; an unknown one is common.
    @Test
    fun theFactoryImplementationPicksTheProcessor() {
        // Each implementation string gets a one-adapter config. "what" names no known type and is
        // expected to map to the common processor.
        val types = listOf("hb_loader", "tm", "hb_renderer", "what").map { impl ->
            processors(config("a", impl = impl), listOf(Net("a", fills = true))).single().type
        }
        assertEquals(listOf(Types.hbLoader, Types.tailMediation, Types.hbRenderer, Types.common), types)
    }

    // A native adapter's processor works on the native storages the factory is built with.
    @Test
    fun aNativeProcessorGetsTheNativeStorages() {
        val o = AdStorageImpl("other", LifecycleObserver(executor), false)
        val (base, hb) = AdStorageImpl("Native", LifecycleObserver(executor), false) to AdStorageImpl("NativeRtb", LifecycleObserver(executor), false)
        // base is the seventh storage argument and hb the fifteenth; every other slot is a spare
        // storage, so a match proves which slot each field reads.
        val factory = AdSelectorProcessorFactory(o, o, o, o, o, o, base, o, o, o, o, o, o, o, hb, o, o, o, o, o, o, o, o, RtbNotifier())
        val processor = factory.createProcessor(Types.tailMediation, AdUnits.DEFAULT_NATIVE, Net("a", fills = true), executor) as TailMediationProcessor
        // For a native tail-mediation processor, mediationSource is expected to be the seventh
        // storage and hbLoaderAdStorage the fifteenth.
        assertEquals(listOf(base, hb), listOf(processor.mediationSource, processor.hbLoaderAdStorage))
    }
}
