/*
 * Loads an adapter ahead of header-bidding rendering and, on success, adds its result to
 * `hbLoaderAdStorage` when that storage is present. `checkFilters` builds a bid-enabled request
 * without RTB contexts, stops filtered adapters, and records per-ad-type metadata for the rest.
 * `process` fires a state callback before the base processing. `postProcess` then reports or
 * stores according to the final state and destroys adapters that did not load.
 */
package com.ixtenix.inventory.navidad.core.selection.processors

import android.app.Activity
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.core.selection.AdSelection
import com.ixtenix.inventory.navidad.o7.services.ErrorReporter
import navidad.storage.AdUnitResultStorage
import adconfig.AdRequest2
import selector.SelectorControllerContext
import logging.Logger2

class PreHbLoaderAdSelectorProcessor(
    adAdapter: AdAdapter,
    adUnit: AdUnits,
    adStorage: AdUnitResultStorage,
    val hbLoaderAdStorage: AdUnitResultStorage?,
    taskExecutorService: TaskExecutor
) : BaseAdSelectorProcessor(adAdapter, adUnit, adStorage, taskExecutorService) {

    override fun getType(): Types {
        return Types.preHbLoader
    }

    override fun postProcess() {
        Logger2.getInstance().log("Post process - {} for {}", state, adAdapter.networkName)
        when (state) {
            States.loaded -> {
                // With a null storage the result is not stored, but the custom event still fires
                // with an empty map.
                hbLoaderAdStorage?.createAndAddAdResult2(adAdapter)
                adAdapter.state.onAdapterCustomEvent(adAdapter, mapOf())
            }

            States.failed, States.timeout ->
                adAdapter.state.onAdapterConfigured(
                    adAdapter,
                    loadError
                )
                    .also { adAdapter.destroy() }

            // There is no else branch, so any other state does nothing.
            States.stopped, States.active -> adAdapter.destroy()
        }
    }

    override fun checkFilters(
        selectionContext: AdRequest2,
        selectorControllerContext: SelectorControllerContext,
        activity: Activity?,
        position: Int,
        rtbImpressionExtension: MutableMap<String, Any>,
        processor: AdSelectorProcessor?,
        floorPrice: Double?,
        fallbackPrice: Double?
    ): States {
        // Unlike the renderer, no RTB flag or contexts are set and the adapter's priority is not
        // assigned.
        val adRequest = AdSelection.Builder(selectionContext, position, adUnits)
            .withBidEnabled(true).build()
        adRequest.extras = rtbImpressionExtension

        val filterResult = adAdapter.requestBid(adRequest)
        if (filterResult != null) {
            adAdapter.state.onAdapterMetadata(adAdapter, filterResult)
            Logger2.getInstance().log("{} is filtered", adAdapter.networkName)
            return States.stopped
        }

        // `position` is zero-based, so position 2 records 3. Both entries are recorded only for
        // unfiltered adapters and are keyed by the request's ad type.
        ErrorReporter.addTypedMetadata(
            "numberOfAdProvidersRequestedFor",
            position + 1,
            selectionContext.adType
        )
        ErrorReporter.addTypedMetadata(
            "lastRequestedAdProviderFor",
            adAdapter.adapterName,
            selectionContext.adType
        )
        return States.active
    }

    override fun process(activity: Activity?): States? {
        // The callback fires before the base processing starts.
        adAdapter.state.onAdapterDestroyed(adAdapter)
        return super.process(activity)
    }
}
