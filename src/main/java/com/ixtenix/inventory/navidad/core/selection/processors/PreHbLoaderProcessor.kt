/*
 * Loads an adapter ahead of header bidding. performRequest starts an RTB selection that carries
 * the impression extension, and on success records error-report metadata about how many providers
 * were requested and which one came last. onSelectionDone sends loaded adapters to the loader
 * storage, and failed or unfinished ones to cleanup. awaitLoad sends a destroyed callback before
 * the base wait.
 */
package com.ixtenix.inventory.navidad.core.selection.processors

import adconfig.AdFetchTask
import adconfig.AdRequest2
import android.app.Activity
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.selection.AdSelection
import com.ixtenix.inventory.navidad.o7.services.ErrorMetadataReporter
import app.inventory.storage.AdStorage

/**
 * Loads a header bidding adapter; once loaded, the adapter is added to the header bidding loader storage.
 */
class PreHbLoaderProcessor(
    adAdapter: AdAdapter,
    adUnit: AdUnits,
    adStorage: AdStorage,
    private val hbLoaderStorage: AdStorage?,
    taskExecutorService: TaskExecutorService
) : BaseAdSelectorProcessor(adAdapter, adUnit, adStorage, taskExecutorService) {
    override fun getType(): AdSelectorProcessor.Types = AdSelectorProcessor.Types.preHbLoader

    override fun onSelectionDone() {
        when (selectionState) {
            AdSelectorProcessor.States.loaded -> {
                // With a null loader storage the adapter is not stored, but onAdapterData still
                // fires with an empty map.
                hbLoaderStorage?.addAdapter(adAdapter)
                adAdapter.adAdapterCallbackDispatcher.onAdapterData(adAdapter, emptyMap<String, Any>())
            }

            AdSelectorProcessor.States.failed,
            AdSelectorProcessor.States.timeout -> {
                // Failed and timed-out selections report loadError through onAdapterStarted before
                // the adapter is cleaned up.
                adAdapter.adAdapterCallbackDispatcher.onAdapterStarted(adAdapter, loadError)
                adAdapter.cleanup()
            }

            // Stopped and active states only clean up the adapter. Any state not listed reaches
            // the else branch and throws.
            AdSelectorProcessor.States.stopped,
            AdSelectorProcessor.States.active -> adAdapter.cleanup()

            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun performRequest(
        selectionContext: AdRequest2,
        selectorControllerContext: AdFetchTask,
        activity: Activity?,
        indexInBlock: Int,
        rtbImpressionExtension: List<*>,
        previousHbRtbLoaderProcessor: AdSelectorProcessor?,
        previousAdjustedFloorScore: Double?,
        weight: Double?
    ): AdSelectorProcessor.States {
        // No RTB contexts or bid flag are set here, unlike the renderer's request.
        val adSelectionRequest = AdSelection
            .Builder(selectionContext, indexInBlock, adUnits)
            .withRtbFlag(true)
            .build()
            .apply {
                setRtbImpressionExtension(rtbImpressionExtension)
            }
        // A non-null value from selectForRequest is a setup error. It is reported, the request ends as
        // stopped, and no metadata is recorded.
        adAdapter.selectForRequest(adSelectionRequest)?.run {
            adAdapter.adAdapterCallbackDispatcher.onAdapterShowFailed(adAdapter, this)
            return AdSelectorProcessor.States.stopped
        }
        //Append adapter position metadata
        ErrorMetadataReporter.addAdTypeMetadata(
            key = "numberOfAdProvidersRequestedFor",
            metadata = indexInBlock + 1,
            type = selectionContext.adTypesValue
        )
        // The call above records indexInBlock + 1, so a processor at index 2 reports 3. This call
        // records the adapter's network name; both are keyed by the request's ad type.
        ErrorMetadataReporter.addAdTypeMetadata(
            key = "lastRequestedAdProviderFor",
            metadata = adAdapter.adNetworkName,
            type = selectionContext.adTypesValue
        )
        return AdSelectorProcessor.States.active
    }

    override fun awaitLoad(activity: Activity?): AdSelectorProcessor.States {
        // The destroyed callback is always sent before the base wait, whatever the outcome of the
        // load.
        adAdapter.adAdapterCallbackDispatcher.onAdapterDestroyed(adAdapter)
        return super.awaitLoad(activity)
    }
}
