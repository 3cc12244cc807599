package com.ixtenix.inventory.navidad.core.selection.processors

import android.app.Activity
import ads.adapter.AdAdapterCallbackParams
import adconfig.AdFetchTask
import adrequest.AdRequest
import app.inventory.storage.AdStorage
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdAdapter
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
        adRequest: AdSelection?,
        adFetchTask: AdFetchTask?,
        activity: Activity?,
        requestCount: Int,
        adProvidersOrder: List<String>?,
        previousProcessor: AdSelectorProcessor?,
        previousAdapterScore: Double?,
        previousAdapterPrice: Double?,
    ): States {
        // This processor is always the last provider tried for the request.
        val adSelectionRequest = AdSelection.AdSelectionRequestBuilder(adRequest, requestCount, adUnits)
            .isLastAdProviderForRequest(true)
        // Apply HB data from HB loader storage
        applyRtbContext(previousProcessor, adSelectionRequest, previousAdapterPrice)

        // The adapter config must be set before build() and findFailedFilter(), which run on this
        // adapter.
        adAdapter.setAdapterConfig(mediationSource.getAdapterConfig(adAdapter))

        val adSelection = adSelectionRequest.build()

        // A non-null result names the failed filter. The processor then reports it and stops
        // without loading.
        val filteredAs = adAdapter.findFailedFilter(adSelection)
        return if (filteredAs != null) {
            adAdapter.getAdapterCallbacks().onAdFiltered(adAdapter, filteredAs)
            States.stopped
        } else {
            if (adRequest != null) {
                // Stored as a one-based count, so requestCount 2 records 3. Nothing is recorded
                // without a request.
                ErrorMetadataReporter.instance.addAdTypeMetadata(
                    "numberOfAdProvidersRequestedFor",
                    requestCount + 1,
                    adRequest.adType
                )
                ErrorMetadataReporter.instance.addAdTypeMetadata(
                    "lastRequestedAdProviderFor",
                    adAdapter.getAdProviderId(),
                    adRequest.adType
                )
            }
            States.active
        }
    }

    override fun process(activity: Activity?): States {
        adAdapter.getAdapterCallbacks().onAdLoadStarted(
            adAdapter,
            AdAdapterCallbackParams(
                auctionTime = adAdapter.getAdSelection()?.getAuctionTime(),
                bidRoundTime = adAdapter.getAdSelection()?.getBidRoundTime(),
                bidWins = adAdapter.getAdSelection()?.getBidWins()
            )
        )
        return super.process(activity)
    }

    /**
     * Only a loaded adapter is kept. Every other state releases it.
     */
    override fun onSelectionDone() {
        when (selectionState) {
            States.loaded -> {
                // Marked before the callback, so the times passed to it are read after the load
                // end.
                adAdapter.getAdSelection()?.markLoadEnd()
                adAdapter.getAdapterCallbacks().onAdLoaded(
                    adAdapter,
                    AdAdapterCallbackParams(
                        auctionTime = adAdapter.getAdSelection()?.getAuctionTime(),
                        awaitingLoadEndTime = adAdapter.getAdSelection()?.getAwaitingLoadEndTime()
                    )
                )
            }
            States.failed, States.timeout -> {
                adAdapter.getAdapterCallbacks().onAdLoadFailed(adAdapter, loadError, null)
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
        mediationSource.registerAdapter(adAdapter)
        // The chain is null-safe, so no listener is set when any link is missing.
        adAdapter.getAdSelection()?.getAdRequest()?.getFetchTask()?.setListener(fetchListener)
    }

    fun applyRtbContext(
        previousProcessor: AdSelectorProcessor?,
        adSelectionRequestBuilder: AdSelection.AdSelectionRequestBuilder,
        previousAdapterPrice: Double?
    ) {
        // An empty context is set first, so the request has one even when no Amazon entry is
        // found.
        adSelectionRequestBuilder.rtbContext(RtbContext())

        var highestHBPriceProvider: String? = null
        // Takes the first Amazon entry in sorted order that is an RtbAdAdapter.
        hbLoaderAdStorage.getSorted(null)
            ?.firstOrNull { it.getAdapter().getAdProviderId() == "Amazon" && it.getAdapter() is RtbAdAdapter }
            ?.also {
                val rtbAdapterContext = it.getAdapter() as RtbAdAdapter
                adSelectionRequestBuilder.rtbContext(rtbAdapterContext.getRtbContext())
                rtbAdapterContext.getRtbContext()?.apply {
                    getExtras()?.apply {
                        // The provider counts as a price source only when a response extra exists.
                        if (get("amazon_ad_response") != null) {
                            highestHBPriceProvider = it.getAdapter().getProviderName()
                        }
                        get("amazon_ad_error")?.let { errorMessage ->
                            adAdapter.getAdSelection()?.getRtbContext()?.apply {
                                getExtras()?.set("amazon_ad_error", errorMessage)
                            }
                        }
                    }
                }
            }

        // Without a previous processor, this adapter's own score and price are used, and no name
        // is appended.
        val previousAdapter = previousProcessor?.getAdAdapter() ?: adAdapter
        val adapterScore = previousAdapter.getScore()?.toDouble()

        if (adapterScore != null) {
            previousProcessor?.getAdAdapter()?.apply {
                // Names are joined with ';', so "A" and "B" give "A;B".
                highestHBPriceProvider = highestHBPriceProvider.let {
                    if (!it.isNullOrBlank()) {
                        "$it;${getProviderName()}"
                    } else {
                        getProviderName()
                    }
                }
            }

            adSelectionRequestBuilder.highestHBPriceProvider(highestHBPriceProvider)
            // An explicitly passed price takes precedence over the adapter's own price.
            adSelectionRequestBuilder.highestHBPrice(previousAdapterPrice ?: previousAdapter.getPrice())
            adSelectionRequestBuilder.highestHBScore(adapterScore)

        } else {
            // Without a score, only the provider is set, with no price or score.
            adSelectionRequestBuilder.highestHBPriceProvider(
                highestHBPriceProvider
            )
        }
    }
}
