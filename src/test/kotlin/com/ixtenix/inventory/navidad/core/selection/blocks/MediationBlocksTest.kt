/*
 * Drives SdkWaterfallMediationBlock directly. Its processors come from AdSelectorProcessorFactory
 * over Net adapters that each carry a score. The helper waterfall builds adapter configs in the
 * given order, makes the processors with storage in the factory's second slot, and wraps them in a
 * block with adjustment factor 1.0. Each test calls select with an earlier block's result, or with
 * null, and then checks which adapters loaded, whether the block is active, and its result and
 * clearing value.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

import com.ixtenix.inventory.navidad.PassedLegislation
import adconfig.AdFetchTask
import adconfig.AdRequest2
import ads.adapter.AbstractAdAdapter
import ads.errors.AdLoadFailure
import ads.events.AdEventTracker
import ads.model.NewsEntry
import ads.selection2.AdSelectorProcessorFactory
import android.app.Activity
import app.inventory.storage.AdStorageImpl
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotifier
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import com.ixtenix.inventory.navidad.o7.services.AdapterProxyRegistry
import com.ixtenix.inventory.navidad.o7.services.EventBus
import com.ixtenix.inventory.navidad.o7.services.NavidadPersistenceService
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import request.AdRequest2 as NetRequest

/** The waterfall block over the processor factory's processors and adapters on the built base. */
@RunWith(RobolectricTestRunner::class)
class MediationBlocksTest {
    /**
     * Ordered log of loads; the tests compare it whole to see which processors were tried.
     */
    private val heard = mutableListOf<String>()
    private val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined)
    private val legislation = PassedLegislation
    private val bus = object : EventBus {
        override fun post(adEvent: NewsEntry) = Unit
    }
    private val services = AppServices(NavidadPersistenceService(), legislation, bus, AdapterProxyRegistry(), null, executor)
    /**
     * Backs the request and fills the factory's second slot, so interstitial processors store into
     * the same storage the request carries.
     */
    private val storage = AdStorageImpl("Interstitial", LifecycleObserver(executor), false)
    private val activity = Robolectric.buildActivity(Activity::class.java).create().get()
    private val task = AdFetchTask(AdUnits.DEFAULT_INTERSTITIAL, 1L, object : AdLoadCallback {
        override fun onAdLoaded(adUnit: AdUnits) = Unit
        override fun onAdLoadFailed(adUnit: AdUnits) = Unit
    }, AtomicBoolean(false))
    /**
     * Request passed to every select and placed in the previous MediationBlockResult; it ties the
     * block to the shared storage and fetch task.
     */
    private val request = AdRequest2.AdRequestBuilder(storage).setSelection(task).setAdTypes(AdTypes.INTERSTITIAL).build()

    /** A network with a score that fills or answers no-fill on each load. */
    private inner class Net(id: String, score: Double, val fills: Boolean) :
        AbstractAdAdapter(id, id, false, 0, null, services, executor, AdEventTracker(services), score) {
        override fun loadAd(activity: Activity) {
            heard += "load $adProviderId"
            if (fills) finishSelection() else postFailure(AdLoadFailure(AdAdapterLoadErrors.NO_FILL, adProviderId))
        }
        override fun onShow(activity: Activity) = Unit
        override fun createRequest() = NetRequest.AdRequestBuilder().build()
        override fun onCleanup() = Unit
    }

    /**
     * Processors follow the order of nets as given, not their scores, and the empty implementation
     * string makes the factory pick its default type for each one.
     */
    private fun waterfall(vararg nets: Net): SdkWaterfallMediationBlock {
        val config = AdSelectorConfig(nets.map { AdAdapterConfig(adProviderId = it.adProviderId, ext = null, factoryImplementation = "", adExpiryIntervalSeconds = null) })
        val o = AdStorageImpl("other", LifecycleObserver(executor), false)
        val processors = AdSelectorProcessorFactory(o, storage, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, o, RtbNotifier())
            .createProcessors(config, AdUnits.DEFAULT_INTERSTITIAL, nets.toList(), executor)
        // With an adjustment factor of 1.0, the threshold for each processor equals the previous
        // block's value itself.
        val item = BlockConfigurationItem(id = "w", implementationId = "sdk_waterfall", adjustmentFactor = 1.0)
        return SdkWaterfallMediationBlock(MediationBlockType.SDK_WATERFALL, item, 0, AdSelectors.BLOCK_MEDIATION_MAX_PRICE_01, nets.toList(), processors)
    }

    // Processors load in order while their score clears the previous block's value times c; the
    // first that fills is the block's result and stops the rest.
    @Test
    fun theFirstFillingProcessorAboveThePreviousValueIsTheResult() {
        val mid = Net("mid", 2.5, fills = true)
        val block = waterfall(Net("high", 3.0, fills = false), mid, Net("low", 2.6, fills = true))
        // The previous value is 2.0. high (3.0) loads and fails, then mid (2.5) loads and fills,
        // so low (2.6, also filling) is never loaded even though it clears 2.0.
        block.select(activity, request, task, MediationBlockResult(null, 2.0, request))
        assertEquals(listOf("load high", "load mid"), heard)
        assertTrue(block.isActive)
        assertEquals(mid, block.result?.mostValuableProcessor?.adAdapter)
        // The clearing value is the winning adapter's score, 2.5, not the previous 2.0.
        assertEquals(2.5, block.result?.clearingValue)
    }

    // A processor below the previous value stops the block without loading; selected again with
    // no previous value (the queue's second pass), it loads.
    @Test
    fun aProcessorBelowThePreviousValueWaitsForTheSecondPass() {
        val block = waterfall(Net("low", 1.0, fills = true))
        // The adapter's score of 1.0 is below the previous value of 2.0, so nothing is loaded and
        // the block stays inactive with no result.
        block.select(activity, request, task, MediationBlockResult(null, 2.0, request))
        assertEquals(emptyList<String>(), heard)
        assertFalse(block.isActive)
        assertNull(block.result)
        // With a null previous result there is no threshold, so the same block now loads low and
        // reports 1.0 as its clearing value.
        block.select(activity, request, task, null)
        assertEquals(listOf("load low"), heard)
        assertEquals(1.0, block.result?.clearingValue)
    }
}
