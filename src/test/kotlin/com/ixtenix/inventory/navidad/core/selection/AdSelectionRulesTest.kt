/*
 * Tests BaseAdSelectorController and two of its subclasses with registries that supply one fake
 * selector and no adapters, so each run's outcome comes from the lambda given to selector(). Bus
 * events collect in events, callback results collect in loaded, and selectorAsked counts how often
 * selectors are built. That count shows whether a run got past the controller's checks. The shared
 * ComponentRunningController tells whether a selection is still marked running. select() runs
 * startSelection on IO and idles the main looper until the job completes, so work posted to the
 * main thread can run.
 */
package com.ixtenix.inventory.navidad.core.selection

import adconfig.AdFetchTask
import ads.adapter.AdAdapterRegistry
import ads.model.NewsEntry
import android.app.Activity
import android.os.Looper
import app.inventory.storage.AdStorage
import app.inventory.storage.AdStorageImpl
import app.navidad.stop.StopCondition
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.PassedLegislation
import com.ixtenix.inventory.navidad.ads.news.ZenmeViaAdSelectorController
import com.ixtenix.inventory.navidad.ads.rewarded.core.RewardedAdSelectorController
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController
import com.ixtenix.inventory.navidad.core.events.types.AdSelectionStartFailedEvent
import com.ixtenix.inventory.navidad.core.events.types.AdSelectionStartedEvent
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorFinished
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import com.ixtenix.inventory.navidad.o7.services.AdapterProxyRegistry
import com.ixtenix.inventory.navidad.o7.services.EventBus
import com.ixtenix.inventory.navidad.o7.services.NavidadPersistenceService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import kotlin.time.Duration.Companion.milliseconds

/** The rules a selection of an ad unit follows in its controller. */
@RunWith(RobolectricTestRunner::class)
class AdSelectionRulesTest {
    private val events = mutableListOf<NewsEntry>()
    private val loaded = mutableListOf<String>()
    private val running = ComponentRunningController()
    /**
     * Counts createAdSelectors calls; 0 means the controller stopped before building any selector.
     */
    private var selectorAsked = 0
    /**
     * Both dispatchers are unconfined, so executor tasks run inline on whichever thread submits
     * them.
     */
    private val executor: TaskExecutorService =
        CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined)

    private val appServices: AppServices = run {
        val app = RuntimeEnvironment.getApplication()
        val persistence = NavidadPersistenceService().apply { setContext(app) }
        // Only DEFAULT_INTERSTITIAL is configured, with one selector entry and a 1 ms retry
        // interval, so DEFAULT_REWARDED has no config and a retry follows almost at once.
        persistence.setInventoryConfig(InventoryConfig("9.0.1", NavidadInventoryConfig(serializedConfigAdUnits = listOf(
            AdUnitConfig(mapOf("dynamic_mediation_01" to AdSelectorConfig()), id = AdUnits.DEFAULT_INTERSTITIAL.id,
                retryLoadInterval = 1.milliseconds)))))
        val bus = object : EventBus {
            override fun post(adEvent: NewsEntry) { events += adEvent }
        }
        AppServices(persistence, null, bus, AdapterProxyRegistry(), null, executor)
    }

    /**
     * Fake selector whose select returns the lambda's result, or throws what the lambda throws;
     * all arguments are ignored.
     */
    private fun selector(outcome: () -> AdSelectorResults) = object : AdSelector {
        override val selectorName = "dynamic"
        override val selectorType = AdSelectors.DYNAMIC_MEDIATION_01
        override fun getTimeoutMillis() = 10_000L
        override fun select(
            activity: Activity, adUnitConfig: AdUnitConfig, adAdapters: List<AdAdapter>,
            stopConditions: List<StopCondition>, adSelectorProcessors: List<AdSelectorProcessor>?,
            adStorageController: AdStorage, appServices: AppServices, selectorControllerContext: AdFetchTask,
        ): AdSelectorResults = outcome()
    }

    /**
     * make defaults to the BaseAdSelectorController constructor; any constructor taking the same
     * parameters, such as a subclass's, can be passed instead.
     */
    private fun controller(unit: AdUnits, storage: AdStorage, selector: AdSelector,
        make: (AdAdapterRegistry, AdSelectorRegistry, AdStorage, TaskExecutorService, AppServices, ComponentRunningController,
            AdUnits, LifecycleObserver) -> BaseAdSelectorController = ::BaseAdSelectorController): BaseAdSelectorController {
        val selectors = object : AdSelectorRegistry {
            override fun createStopConditions(config: AdSelectorConfig) = emptyList<StopCondition>()
            override fun createAdSelectors(config: AdUnitConfig?, adUnit: AdUnits, taskExecutorService: TaskExecutorService) =
                listOf(selector).also { selectorAsked++ }
            override fun createSelectionProcessors(blockConfig: BlockConfigurationItem?, adUnit: AdUnits?,
                adAdapters: List<AdAdapter>?, taskExecutorService: TaskExecutorService?) = emptyList<AdSelectorProcessor>()
            override fun processAdapters(config: AdSelectorConfig, adUnit: AdUnits, adAdapters: List<AdAdapter>,
                taskExecutorService: TaskExecutorService) = emptyList<AdSelectorProcessor>()
        }
        // Returns no adapters at all, so a run's result depends only on the fake selector.
        val adapters = object : AdAdapterRegistry {
            override fun getAdAdapters(adUnitConfig: AdUnitConfig, selectorType: AdSelectors,
                taskExecutorService: TaskExecutorService, activity: Activity) = emptyList<AdAdapter>()
            override fun createAdapters(blockConfig: BlockConfigurationItem, adUnitConfig: AdUnitConfig,
                adSelectorConfig: AdSelectorConfig, taskExecutorService: TaskExecutorService) = emptyList<AdAdapter>()
        }
        return make(adapters, selectors, storage, executor, appServices, running, unit, LifecycleObserver(executor))
    }

    private val listener = object : AdLoadCallback {
        override fun onAdLoaded(adUnit: AdUnits) { loaded += "loaded" }
        override fun onAdLoadFailed(adUnit: AdUnits) { loaded += "failed" }
    }

    private fun select(controller: BaseAdSelectorController) {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        // The suspending call runs on IO while the test thread idles the main looper until the job
        // completes; getCompleted then rethrows anything the job failed with.
        val job = CoroutineScope(Dispatchers.IO).async { controller.startSelection(activity, listener) }
        while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        job.getCompleted()
    }

    /**
     * Each call makes a new, empty storage.
     */
    private fun storage() = AdStorageImpl("test", LifecycleObserver(executor), false)

    // A unit the config does not list fails at once: the start-failed event names the missing
    // configuration, the listener is told and no selector is built.
    @Test
    fun aUnitWithoutConfigFailsBeforeAnySelector() {
        // DEFAULT_REWARDED has no entry in the config written above.
        select(controller(AdUnits.DEFAULT_REWARDED, storage(), selector { AdSelectorResults.FINISHED_FILL }))
        val failed = events.single() as AdSelectionStartFailedEvent
        assertEquals("no-configuration", failed.category)
        // Even here the listener hears "loaded", as the assertion expects.
        assertEquals(listOf("loaded"), loaded)
        assertEquals(0, selectorAsked)
        assertFalse(running.isRunning())
    }

    // A filled selection is announced, the listener hears the success and the controller is free
    // again; the selection id starts with the unit's ordinal.
    @Test
    fun aFilledSelectionReportsSuccess() {
        select(controller(AdUnits.DEFAULT_INTERSTITIAL, storage(), selector { AdSelectorResults.FINISHED_FILL }))
        val started = events.single() as AdSelectionStartedEvent
        // Dividing startTime by 100 000 000 gives ordinal + 1; for an ordinal of 2 the value would
        // lie between 300 000 000 and 399 999 999.
        assertEquals((AdUnits.DEFAULT_INTERSTITIAL.ordinal + 1).toLong(), started.startTime!! / 100_000_000)
        assertEquals(listOf("loaded"), loaded)
        assertFalse(running.isRunning())
    }

    // A selector that throws ends its run as failed: the selector-finished event says so and the
    // listener hears the failure, then the loaded call every finished selector gets.
    @Test
    fun aFailingSelectorEndsTheRunAsFailed() {
        // error() throws an IllegalStateException from inside select.
        select(controller(AdUnits.DEFAULT_INTERSTITIAL, storage(), selector { error("broken network") }))
        val finished = events.filterIsInstance<AdSelectorFinished>().single()
        assertEquals("fail", finished.category)
        // The failure is heard first, then the loaded call.
        assertEquals(listOf("failed", "loaded"), loaded)
    }

    // While a selection runs no second one starts; the new caller only takes over the listener.
    @Test
    fun aRunningSelectionIsNotStartedTwice() {
        // Marked running before the call, as it would be while another selection is going on.
        running.setRunning(true)
        select(controller(AdUnits.DEFAULT_INTERSTITIAL, storage(), selector { AdSelectorResults.FINISHED_FILL }))
        assertTrue(events.isEmpty())
        assertEquals(0, selectorAsked)
        // The flag stays set, so this call did not clear a mark it did not set.
        assertTrue(running.isRunning())
    }

    // A selection asked for without an activity starts nothing and leaves the controller free, so
    // the next one runs.
    @Test
    fun aSelectionWithoutActivityLeavesTheControllerFree() {
        val controller = controller(AdUnits.DEFAULT_INTERSTITIAL, storage(), selector { AdSelectorResults.FINISHED_FILL })
        // Called directly with a null activity; the select that follows must still reach the
        // selector exactly once.
        runBlocking { controller.startSelection(null, listener) }
        select(controller)
        assertEquals(1, selectorAsked)
    }

    // An auto news selection that fails is started again after the unit's retry interval; the
    // caller never hears the failure, and the second selector run fills.
    @Test
    fun aFailedNewsSelectionIsRetried() {
        var runs = 0
        select(controller(AdUnits.DEFAULT_INTERSTITIAL, storage(), selector {
            // The first run throws and every later one fills; runs counts selector invocations.
            if (runs++ == 0) error("no fill yet") else AdSelectorResults.FINISHED_FILL
        }, ::ZenmeViaAdSelectorController))
        // The retry happens asynchronously after the retry interval, so the loop waits up to 5 s
        // of real time for a second run and for the running flag to clear.
        val deadline = System.currentTimeMillis() + 5_000
        while ((runs < 2 || running.isRunning()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, selectorAsked)
        assertFalse("failed" in loaded)
    }

    // A filled rewarded ad is in the display storage by the time the caller hears it loaded, so a
    // show right then finds it.
    @Test
    fun aLoadedRewardedAdIsReadyToShowWhenTheCallerHears() {
        // A dynamic proxy stands in for AdAdapter: only the showable and expired state getters
        // return lists, and every other method returns null.
        val ad = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdAdapter::class.java)) { _, m, _ ->
            when (m.name) { "getShowableStates" -> listOf(AdUnitResultStates.READY); "getExpiredStates" -> listOf(AdUnitResultStates.EXPIRED); else -> null }
        } as AdAdapter
        val storage = storage()
        // A second storage serves as the display storage, kept apart from the one the selector
        // fills.
        val display = storage()
        val shown = mutableListOf<Int>()
        // Reuses the same persistence and analytics services, with PassedLegislation in the second
        // slot.
        val services = appServices.run { AppServices(persistenceService, PassedLegislation, analyticsService, AdapterProxyRegistry(), null, executor) }
        // The selector puts the proxy into the selection storage and reports a fill; the rewarded
        // controller also receives the display storage.
        val controller = controller(AdUnits.DEFAULT_INTERSTITIAL, storage, selector { storage.addAdapter(ad); AdSelectorResults.FINISHED_FILL })
            { a, s, st, e, _, r, u, l -> RewardedAdSelectorController(a, s, st, display, e, services, r, u, l) }
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        CoroutineScope(Dispatchers.IO).launch {
            controller.startSelection(activity, object : AdLoadCallback {
                // Records how many ads are available for display at the moment the load is heard;
                // 1 means the ad was already in display storage before the callback ran.
                override fun onAdLoaded(adUnit: AdUnits) { shown += display.countAvailable() }
                override fun onAdLoadFailed(adUnit: AdUnits) = Unit
            })
        }
        val deadline = System.currentTimeMillis() + 5_000
        // Idles the main looper until the callback has recorded a count, or until 5 s have passed.
        while (shown.isEmpty() && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1), shown)
    }
}
