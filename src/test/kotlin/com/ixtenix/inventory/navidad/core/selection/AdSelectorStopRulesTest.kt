/*
 * Checks how a selector turns its stop conditions into a stop decision, using a bare
 * AbstractAdSelector subclass whose own select is a stub. The helper stops points the selector at
 * a fresh AppServices whose event bus records every posted entry into events. It then builds a
 * fetch task with start time 42 and a throwaway storage, and calls the inherited
 * evaluateStopConditions for a request at the given round. Each test then checks the ordered list
 * that comes back, or null, together with whatever the bus recorded.
 */
package com.ixtenix.inventory.navidad.core.selection

import adconfig.AdFetchTask
import adconfig.AdRequest2
import ads.model.NewsEntry
import android.app.Activity
import app.inventory.storage.AdStorage
import app.inventory.storage.AdStorageImpl
import app.navidad.stop.FiniteIterationStopCondition
import app.navidad.stop.NoConfigStopCondition
import app.navidad.stop.StopCondition
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor
import com.ixtenix.inventory.navidad.core.common.StopConditions
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorStopped
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import com.ixtenix.inventory.navidad.o7.services.AdapterProxyRegistry
import com.ixtenix.inventory.navidad.o7.services.EventBus
import com.ixtenix.inventory.navidad.o7.services.NavidadPersistenceService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which stop conditions end a selector's round, in what order, and what the stop event names. */
@RunWith(RobolectricTestRunner::class)
class AdSelectorStopRulesTest {
    /**
     * Filled only by the recording bus installed in stops; JUnit makes a new test instance per
     * method, so each test starts with an empty list.
     */
    private val events = mutableListOf<NewsEntry>()
    /**
     * Unconfined runs work in the calling thread until it first suspends, so any event posted
     * during evaluation is already in events when stops returns.
     */
    private val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined)

    /**
     * The stubbed select is never called here; the object exists only to reach
     * evaluateStopConditions and the navidadContext it reads.
     */
    private val selector = object : AbstractAdSelector(executor, 5) {
        override val selectorType = AdSelectors.DYNAMIC_MEDIATION_01
        override fun select(
            activity: Activity, adUnitConfig: AdUnitConfig, adAdapters: List<AdAdapter>,
            stopConditions: List<StopCondition>, adSelectorProcessors: List<AdSelectorProcessor>?,
            adStorageController: AdStorage, appServices: AppServices, selectorControllerContext: AdFetchTask,
        ) = AdSelectorResults.FINISHED_NO_FILL

        fun stops(round: Int, conditions: List<StopCondition>): List<StopCondition>? {
            // Reassigned on every call so that the evaluation posts to this test's recording bus
            // rather than to any earlier context.
            navidadContext = AppServices(NavidadPersistenceService(), null, object : EventBus {
                override fun post(adEvent: NewsEntry) { events += adEvent }
            }, AdapterProxyRegistry(), null, executor)
            // 42 is the start time the test later expects to find on the AdSelectorStopped event.
            val task = AdFetchTask.AdFetchTaskBuilder(AdUnits.DEFAULT_INTERSTITIAL, null, 42L).build()
            val storage = AdStorageImpl("test", LifecycleObserver(executor), false)
            // Only round varies between calls; the other arguments fix an interstitial request
            // under the selector id dynamic_mediation_01 backed by the throwaway storage.
            return evaluateStopConditions(AdRequest2(0, round, false, 0, task, "dynamic_mediation_01", storage, true, AdTypes.INTERSTITIAL), conditions)
        }
    }

    /**
     * A stop that reports itself blocking and satisfied on every request; toString returns the id
     * so a failed list comparison prints readable names.
     */
    private fun blocking(name: StopConditions) = object : StopCondition {
        override fun isBlocking() = true
        override fun isSatisfied(adRequest: AdRequest2) = true
        override fun getName() = name
        override fun toString() = name.id
    }

    // Satisfied blocking stops come first, the later one in front; non-blocking ones follow in
    // config order, and the stop event names the first of all.
    @Test
    fun blockingStopsLeadAndTheFirstIsReported() {
        val iteration = FiniteIterationStopCondition(1)
        val noConfig = NoConfigStopCondition()
        val full = blocking(StopConditions.STORAGE_FULL)
        val force = blocking(StopConditions.FORCE)
        // Config order is iteration, full, noConfig, force, and round 2 is past the limit of 1.
        // The expected result is force, full, iteration, noConfig: the two blocking stops come
        // first in reverse order, then the non-blocking ones in config order.
        val result = selector.stops(2, listOf(iteration, full, noConfig, force))
        assertEquals(listOf(force, full, iteration, noConfig), result)
        // single() also asserts that exactly one event was posted for the whole evaluation.
        val stopped = events.single() as AdSelectorStopped
        assertEquals("force", stopped.category)
        assertEquals(42L, stopped.startTime)
    }

    // A round below the iteration limit meets no stop: nothing is returned and nothing posted.
    @Test
    fun unmetStopsLetTheSelectionGoOn() {
        // Round 2 is under the limit of 3, so the expected answer is null rather than an empty
        // list.
        assertNull(selector.stops(2, listOf(FiniteIterationStopCondition(3))))
        assertTrue(events.isEmpty())
    }
}
