/*
 * Runs one adapter as a tail-mediation step of ad selection. performRequest builds a bid-enabled
 * AdSelection, which applyRtbContext fills with any Amazon header-bidding context from the HB
 * loader storage and with the previous processor's score and price, and then asks the adapter to
 * select. The request ends stopped when the adapter filters it and active otherwise. prepare
 * registers the adapter with mediationSource, and onSelectionDone turns the final selection state
 * into dispatcher callbacks and adapter cleanup.
 */
package com.ixtenix.inventory.navidad.core.selection.processors

import android.app.Activity
import ads.adapter.AdAdapterCallbackDispatcherParams
import adconfig.AdFetchTask
import adconfig.AdRequest2
import app.inventory.storage.AdStorage
import com.ixtenix.inventory.api.core.AdUnits
import app.inventory.storage.AdUnitResult
import com.ixtenix.inventory.navidad.adapters.rtb.RtbBidderProvider
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.selection.AdSelection
import com.ixtenix.inventory.navidad.o7.services.ErrorMetadataReporter
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.States

class TailMediationProcessor(
    adAdapter: AdAdapter,
    adUnit: AdUnits,
    adStorage: AdStorage,
    val hbLoaderAdStorage: AdStorage,
    taskExecutorService: TaskExecutorService
) : BaseAdSelectorProcessor(adAdapter, adUnit, adStorage, taskExecutorService) {

    override fun getType() = AdSelectorProcessor.Types.tailMediation
    override fun performRequest(
        adRequest: AdRequest2?,
        adFetchTask: AdFetchTask?,
        activity: Activity?,
        requestCount: Int,
        adProvidersOrder: List<*>?,
        previousProcessor: AdSelectorProcessor?,
        previousAdapterScore: Double?,
        previousAdapterPrice: Double?,
    ): States {
        // Bidding is always enabled here, and applyRtbContext must act on this builder before
        // build() so that the RTB contexts, tag and prices go into the selection.
        val adSelectionRequest = AdSelection.Builder(adRequest, requestCount, adUnits)
            .withBidEnabled(true)
        // Apply HB data from HB loader storage
        applyRtbContext(previousProcessor, adSelectionRequest, previousAdapterPrice)

        // The stored count must be set before build() and selectForRequest(), which run on this
        // adapter.
        adAdapter.storedAdCount = mediationSource.countForAdapter(adAdapter)

        val adSelection = adSelectionRequest.build()

        // A non-null result is the reason the adapter refused the request; it is reported as an
        // adapter failure, and the processor stops without loading.
        val filteredAs = adAdapter.selectForRequest(adSelection)
        return if (filteredAs != null) {
            adAdapter.adAdapterCallbackDispatcher.onAdapterFailed(adAdapter, filteredAs)
            States.stopped
        } else {
            if (adRequest != null) {
                // Metadata is recorded only when a request exists; requestCount 0 records 1 here.
                ErrorMetadataReporter.addAdTypeMetadata(
                    "numberOfAdProvidersRequestedFor",
                    requestCount + 1,
                    adRequest.adTypesValue
                )
                ErrorMetadataReporter.addAdTypeMetadata(
                    "lastRequestedAdProviderFor",
                    adAdapter.adProviderId,
                    adRequest.adTypesValue
                )
            }
            States.active
        }
    }

    override fun awaitLoad(activity: Activity?): States {
        // The closed callback is dispatched before the base class waits for the load result.
        adAdapter.adAdapterCallbackDispatcher.onAdapterClosed(
            adAdapter,
            AdAdapterCallbackDispatcherParams.create(adAdapter)
        )
        return super.awaitLoad(activity)
    }

    override fun onSelectionDone() {
        when (selectionState) {
            // Only a loaded selection keeps the adapter: its request context is marked active and
            // no cleanup runs.
            States.loaded -> {
                adAdapter.requestContext?.markActive()
                adAdapter.adAdapterCallbackDispatcher.onAdapterLoaded(
                    adAdapter,
                    AdAdapterCallbackDispatcherParams.create(adAdapter)
                )
            }
            // Failures and timeouts report loadError through onAdapterReady, with a null third
            // argument, before the adapter is released.
            States.failed, States.timeout -> {
                adAdapter.adAdapterCallbackDispatcher.onAdapterReady(adAdapter, loadError, null)
                adAdapter.cleanup()
            }
            States.stopped, States.active -> {
                adAdapter.cleanup()
            }
        }
    }

    override fun cleanUp() {
        adAdapter.cleanup()
    }

    override fun prepare() {
        // Registers the adapter with mediationSource, the same source that performRequest reads
        // the stored count from.
        mediationSource.addAdapter(adAdapter)
        // The chain is null-safe, so nothing is scheduled when any link is missing.
        adAdapter.requestContext?.session?.selectionValue?.scheduleOnSuccess(executor)
    }

    fun applyRtbContext(
        previousProcessor: AdSelectorProcessor?,
        adSelectionRequestBuilder: AdSelection.Builder,
        previousAdapterPrice: Double?
    ) {
        // A blank RtbContext is set first, so the request carries one even when no Amazon result
        // is stored.
        adSelectionRequestBuilder.withRtbContexts(listOf(RtbContext()))

        var highestHBPriceProvider: String? = null
        // Only the first sorted AdUnitResult whose adapter has provider id Amazon and implements
        // RtbBidderProvider is used, and withRtbContexts is then called again with that adapter's
        // context.
        hbLoaderAdStorage.getSorted(null)
            ?.filterIsInstance<AdUnitResult>()
            ?.firstOrNull { it.adapter.adProviderId == "Amazon" && it.adapter is RtbBidderProvider }
            ?.also {
                val rtbAdapterContext = it.adapter as RtbBidderProvider
                adSelectionRequestBuilder.withRtbContexts(listOf(rtbAdapterContext.getRtbContext()))
                rtbAdapterContext.getRtbContext()?.apply {
                    extras?.apply {
                        // A stored Amazon response makes Amazon the first entry of the request
                        // tag; an Amazon error is instead copied into this adapter's last RTB
                        // context extras.
                        if (get("amazon_ad_response") != null) {
                            highestHBPriceProvider = it.adapter.adProviderId
                        }
                        get("amazon_ad_error")?.let { errorMessage ->
                            adAdapter.requestContext?.lastRtbContext?.apply {
                                extras?.put("amazon_ad_error", errorMessage)
                            }
                        }
                    }
                }
            }

        // Without a previous processor, this processor's own adapter supplies the score and the
        // bid fallback, and nothing is appended to the tag.
        val previousAdapter = previousProcessor?.getAdAdapter() ?: adAdapter
        val adapterScore = previousAdapter.score?.toDouble()

        if (adapterScore != null) {
            previousProcessor?.getAdAdapter()?.apply {
                // The previous adapter's provider id is joined with ';'. For example, an Amazon
                // response plus previous provider P gives the tag "Amazon;P", and without an
                // Amazon response the tag is just "P".
                highestHBPriceProvider = highestHBPriceProvider.let {
                    if (!it.isNullOrBlank()) {
                        "$it;$adProviderId"
                    } else {
                        adProviderId
                    }
                }
            }

            adSelectionRequestBuilder.withRequestTag(highestHBPriceProvider)
            // An explicit previous price takes priority over the adapter's kvt, and the score
            // becomes the floor; for example, score 1.5 sets floor 1.5.
            adSelectionRequestBuilder.withBidPrice(previousAdapterPrice ?: previousAdapter.kvt)
            adSelectionRequestBuilder.withFloorPrice(adapterScore)

        } else {
            // With no score, neither a bid price nor a floor price is set, and the tag holds at
            // most the Amazon provider id.
            adSelectionRequestBuilder.withRequestTag(
                highestHBPriceProvider
            )
        }
    }
}
