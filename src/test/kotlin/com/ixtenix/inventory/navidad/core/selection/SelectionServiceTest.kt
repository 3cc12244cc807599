package com.ixtenix.inventory.navidad.core.selection

import ad.events.AgeInfo
import ad.events.ConfigResult
import ad.factory.StopConditionMapper
import adconfig.AdFetchTask
import ads.adapter.DefaultAdAdapterRegistry
import ads.model.NewsEntry
import ads.selection2.AdSelectorFactory
import ads.selection2.AdSelectorProcessorFactory
import android.app.Activity
import app.inventory.storage.AdStorageImpl
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.api.o7.legislation.AgeGateState
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones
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
import com.ixtenix.inventory.navidad.o7.services.LegislationService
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
    private val posted = mutableListOf<NewsEntry>()
    private val services = AppServices(NavidadPersistenceService(), object : LegislationService {
        override fun getRegionRules(region: String) = ConfigResult(false, null, null)
        override fun isEnabled() = true
        override fun isAllowed(region: String) = true
        override fun getAgeGateState() = AgeGateState.PASSED
        override fun getJurisdictionZones() = JurisdictionZones.NONE
        override fun getRegionPolicy(region: String) = AgeInfo(-1, null)
    }, object : EventBus {
        override fun post(adEvent: NewsEntry) { posted += adEvent }
    }, AdapterProxyRegistry(), null, executor)

    // Block mediation and hybrid selectors come from their names, an unknown name is dropped; with
    // no block configured the block selector ends at once with no adapters.
    @Test
    fun selectorNamesPickTheSelectors() {
        val s = AdStorageImpl("s", LifecycleObserver(executor), false)
        val service = DefaultSelectionService(
            AdSelectorFactory(s, s, s, s, s, s, s, s, s, s, s, s, s, RtbNotifier(), DefaultAdAdapterRegistry(services)),
            StopConditionMapper(),
            AdSelectorProcessorFactory(s, s, s, s, s, s, s, s, s, s, s, s, s, s, s, s, s, s, s, s, s, RtbNotifier()))
        val config = AdUnitConfig(mapOf("block_mediation_max_price_01" to AdSelectorConfig(emptyList()),
            "hybrid_mediation_01" to AdSelectorConfig(emptyList()), "what" to AdSelectorConfig(emptyList())))
        val selectors = service.createAdSelectors(config, AdUnits.DEFAULT_INTERSTITIAL, executor)
        assertEquals(listOf(AdSelectors.BLOCK_MEDIATION_MAX_PRICE_01, AdSelectors.HYBRID_MEDIATION_01), selectors.map { it.selectorType })
        val task = AdFetchTask(AdUnits.DEFAULT_INTERSTITIAL, 1L, null, AtomicBoolean(false))
        val result = selectors[0].select(Robolectric.buildActivity(Activity::class.java).create().get(), config,
            emptyList(), emptyList(), null, s, services, task)
        assertEquals(AdSelectorResults.NO_ADAPTERS, result)
        assertEquals(1, posted.size)
    }
}
