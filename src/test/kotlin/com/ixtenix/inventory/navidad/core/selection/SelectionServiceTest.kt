/*
 * Builds DefaultSelectionService from a selector factory, a stop-condition mapper and a processor
 * factory, the way the core component assembles it. It then checks which selectors the names in an
 * AdUnitConfig produce. The adapter registry holds only the factories a test passes in, so with
 * none, no adapter can be built from a config. Storage s is both where processors store fills and
 * the storage handed to select; every other slot gets o. The last test wires a factory that always
 * returns one filling Net, so a waterfall block can fill s through the registry alone.
 */
package com.ixtenix.inventory.navidad.core.selection

import com.ixtenix.inventory.navidad.PassedLegislation
import ad.factory.StopConditionMapper
import adconfig.AdFetchTask
import ads.adapter.AbstractAdAdapter
import ads.adapter.DefaultAdAdapterRegistry
import ads.events.AdEventTracker
import ads.selection2.AdAdapterFactory
import ads.selection2.WeakReferenceHolder
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.BlockConfiguration
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import com.ixtenix.inventory.navidad.o7.config.StopCondition
import request.AdRequest2
import ads.model.NewsEntry
import ads.selection2.AdSelectorFactory
import ads.selection2.AdSelectorProcessorFactory
import android.app.Activity
import app.inventory.storage.AdStorageImpl
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotifier
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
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

/** The selection service as the core component builds it: the config's selector names pick the selectors. */
@RunWith(RobolectricTestRunner::class)
class SelectionServiceTest {
    private val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined)
    /**
     * Collects every event the selectors post on the bus, so a test can count them.
     */
    private val posted = mutableListOf<NewsEntry>()
    private val services = AppServices(NavidadPersistenceService(), PassedLegislation, object : EventBus {
        override fun post(adEvent: NewsEntry) { posted += adEvent }
    }, AdapterProxyRegistry(), null, executor)

    /**
     * Receives the processor factory's second slot and is passed to select, so it is the storage
     * the fill assertions read.
     */
    private val s = AdStorageImpl("s", LifecycleObserver(executor), false)
    private val o = AdStorageImpl("o", LifecycleObserver(executor), false)
    private val activity = Robolectric.buildActivity(Activity::class.java).create().get()
    /**
     * The task has no load callback; these tests read results from return values, posted and s.
     */
    private val task = AdFetchTask(AdUnits.DEFAULT_INTERSTITIAL, 1L, null, AtomicBoolean(false))

    /** A network that fills on each load; the registry's factory builds it from the block's adapter config. */
    private inner class Net(id: String) : AbstractAdAdapter(id, id, false, 0, null, services, executor, AdEventTracker(services), 1.0) {
        // Fills on every load, so any selection that reaches this adapter stores it and can stop
        // on storage-full.
        override fun loadAd(activity: Activity) = finishSelection()
        override fun onShow(activity: Activity) = Unit
        override fun createRequest() = AdRequest2.AdRequestBuilder().build()
        override fun onCleanup() = Unit
    }

    /**
     * Every storage slot of the selector factory is o. The registry holds only the given
     * factories, so calling service() with none leaves it unable to build any adapter.
     */
    private fun service(vararg factories: AdAdapterFactory) = DefaultSelectionService(
        AdSelectorFactory(o, o, o, o, o, o, o, o, o, o, o, o, o, RtbNotifier(), DefaultAdAdapterRegistry(services, factories.toList())),
        StopConditionMapper(),
        AdSelectorProcessorFactory(o, s, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, RtbNotifier()))

    // Block mediation and hybrid selectors come from their names, an unknown name is dropped; with
    // no block configured the block selector ends at once with no adapters.
    @Test
    fun selectorNamesPickTheSelectors() {
        // There are three selector names; "what" is not a selector name, so only two selectors are
        // expected.
        val config = AdUnitConfig(mapOf("block_mediation_max_price_01" to AdSelectorConfig(emptyList()),
            "hybrid_mediation_01" to AdSelectorConfig(emptyList()), "what" to AdSelectorConfig(emptyList())))
        val selectors = service().createAdSelectors(config, AdUnits.DEFAULT_INTERSTITIAL, executor)
        // Selectors keep the config's order, and the unknown name is dropped without an error.
        assertEquals(listOf(AdSelectors.BLOCK_MEDIATION_MAX_PRICE_01, AdSelectors.HYBRID_MEDIATION_01), selectors.map { it.selectorType })
        // With no block, no adapters and no stops, the block selector is expected to return
        // NO_ADAPTERS and post exactly one event.
        val result = selectors[0].select(activity, config,
            emptyList(), emptyList(), null, s, services, task)
        assertEquals(AdSelectorResults.NO_ADAPTERS, result)
        assertEquals(1, posted.size)
        // A selector of a unit no adapter is built for gets no processors and ends with no adapters.
        val none = service().processAdapters(config.adSelectorConfigs.getValue("hybrid_mediation_01"), AdUnits.DEFAULT_REWARDED, emptyList(), executor)
        // processAdapters is given an empty adapter list for DEFAULT_REWARDED, so none holds no
        // usable processors, and the hybrid selector given none also ends with NO_ADAPTERS.
        assertEquals(AdSelectorResults.NO_ADAPTERS, selectors[1].select(activity, config, emptyList(), emptyList(), none, s, services, task))
    }

    // A block whose implementation id names no block type is left out, and the block selector is
    // still made.
    @Test
    fun aBlockOfAnUnknownTypeIsLeftOut() {
        // "next_block" is an implementation id the block selector does not recognise, and the
        // block carries no adapter configs.
        val block = BlockConfigurationItem("n", "next_block", 1.0, emptyList())
        val config = AdUnitConfig(mapOf("block_mediation_max_price_01" to AdSelectorConfig(emptyList(), BlockConfiguration(listOf(block)))),
            id = AdUnits.DEFAULT_INTERSTITIAL.id)
        val selectors = service().createAdSelectors(config, AdUnits.DEFAULT_INTERSTITIAL, executor)
        // Dropping the unknown block does not drop its selector; exactly one block selector is
        // still expected.
        assertEquals(listOf(AdSelectors.BLOCK_MEDIATION_MAX_PRICE_01), selectors.map { it.selectorType })
    }

    // A waterfall block of the config fills the unit's storage and the storage-full stop ends the
    // block selection filled.
    @Test
    fun theBlockSelectionFillsThroughItsBlock() {
        val net = Net("net")
        // Returns the same net for every request and claims to support any provider and
        // implementation, so the block's adapter config resolves to net.
        val factory = object : AdAdapterFactory {
            override fun createAdapter(t: AdTypes?, e: TaskExecutorService?, c: AdAdapterConfig?, sc: AdSelectorConfig?, h: WeakReferenceHolder?) = net
            override fun supports(providerId: String?, impl: AdAdapterFactoryImpls?) = true
        }
        // A single waterfall block with one adapter config, whose id "net" matches the adapter the
        // factory returns.
        val block = BlockConfigurationItem("w", "sdk_waterfall", 1.0, listOf(AdAdapterConfig(adProviderId = "net", ext = null, adExpiryIntervalSeconds = null)))
        val selectorConfig = AdSelectorConfig(emptyList(), BlockConfiguration(listOf(block)), stopConditions = listOf(StopCondition.STORAGE_FULL))
        val config = AdUnitConfig(mapOf("block_mediation_max_price_01" to selectorConfig), id = AdUnits.DEFAULT_INTERSTITIAL.id)
        val selector = service(factory).createAdSelectors(config, AdUnits.DEFAULT_INTERSTITIAL, executor).single()
        // The adapter list is empty and the processors are null, so the only way to fill is
        // through the block's config, the registry and the factory.
        assertEquals(AdSelectorResults.FINISHED_FILL, selector.select(activity, config, emptyList(),
            StopConditionMapper().createStopConditions(selectorConfig), null, s, services, task))
        // The fill landed in s exactly once, and the storage-full stop ended the selection filled.
        assertEquals(1, s.countForAdapter(net))
    }
}
