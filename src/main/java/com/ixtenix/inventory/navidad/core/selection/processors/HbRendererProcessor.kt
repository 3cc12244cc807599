/*
 * Renders a header bidding ad from bids held in a separate loader storage. prepare adds the
 * adapter to mediationSource; both request methods copy that source's per-adapter count into
 * storedAdCount before calling selectForRequest. onAdRequest builds its selection from the
 * adapter's own RTB contexts. performRequest instead uses selectBestRtbContexts and attaches the
 * previous markup. onSelectionDone maps the final selectionState onto dispatcher callbacks and
 * adapter cleanup. awaitLoad captures the adapter's kvt in score and reports it before the base
 * wait runs.
 */
package com.ixtenix.inventory.navidad.core.selection.processors

import adconfig.AdFetchTask
import adconfig.AdRequest2
import android.app.Activity
import ads.adapter.AdAdapterCallbackDispatcherParams
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdContext
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.selection.AdSelection
import com.ixtenix.inventory.navidad.core.selection.isContextValid
import app.inventory.storage.AdStorage
import app.inventory.storage.AdUnitResult

class HbRendererProcessor(
    adAdapter: AdAdapter,
    adUnit: AdUnits,
    adStorage: AdStorage,
    private val hbLoaderStorage: AdStorage,
    taskExecutorService: TaskExecutorService
) : BaseAdSelectorProcessor(adAdapter, adUnit, adStorage, taskExecutorService) {

    /**
     * Holds the kvt captured in awaitLoad, sent as kvtT in its callback; null until awaitLoad
     * runs.
     */
    private var score: Double? = null

    override fun getType(): AdSelectorProcessor.Types = AdSelectorProcessor.Types.hbRenderer

    override fun prepare() {
        mediationSource.addAdapter(adAdapter)
        (adAdapter.requestContext)?.also {
            // Both this step and the expiry loop are skipped when the adapter has no request
            // context.
            it.session?.selectionValue?.scheduleOnFailure(executor)
            // Each RTB context of this request has its markup expired in the loader storage under
            // the request id.
            it.rtbContexts?.forEach { markup ->
                hbLoaderStorage.expireByAdapter(it.requestId, markup.markup)
            }
        }
    }

    override fun onAdRequest(
        selectionContext: AdRequest2,
        selControllerCtx: AdFetchTask,
        activity: Activity?,
        indexInBlock: Int
    ) {
        // The state is set before selecting, so a non-null result from selectForRequest below can
        // downgrade it to stopped.
        selectionState = AdSelectorProcessor.States.active
        val adSelectionRequest = AdSelection
            .Builder(selectionContext, indexInBlock, adUnits)
            .withRtbFlag(true)
            .withRtbContexts(adAdapter.requestContext?.rtbContexts)
            .withBidEnabled(true)
            .build()
        // The stored count must be set before selectForRequest, whose filters read the adapter state.
        adAdapter.storedAdCount = mediationSource.countForAdapter(adAdapter)
        // A non-null return counts as failure: the state becomes stopped and the method returns
        // early. Unlike performRequest, no failure callback is sent.
        adAdapter.selectForRequest(adSelectionRequest)?.run {
            selectionState = AdSelectorProcessor.States.stopped
            return
        }
    }

    override fun performRequest(
        selectionContext: AdRequest2,
        selectorControllerContext: AdFetchTask,
        activity: Activity,
        indexInBlock: Int,
        previousRtbMarkup: List<*>?,
        previousHbRtbLoaderProcessor: AdSelectorProcessor?,
        previousAdjustedFloorScore: Double?,
        weight: Double?
    ): AdSelectorProcessor.States {
        val adSelectionRequest = AdSelection
            .Builder(selectionContext, indexInBlock, adUnits)
            .withRtbFlag(true)
            .withRtbContexts(selectBestRtbContexts(adAdapter))
            .withBidEnabled(true)
            .build()
            .apply {
                // previousRtbMarkup may be null and is passed through as is.
                setRtbImpressionExtension(previousRtbMarkup)
            }
        adAdapter.storedAdCount = mediationSource.countForAdapter(adAdapter)
        adAdapter.selectForRequest(adSelectionRequest)?.run {
            // A non-null result is reported through onAdapterFailed and ends the request as
            // stopped; otherwise the processor stays active.
            adAdapter.adAdapterCallbackDispatcher.onAdapterFailed(adAdapter, this)
            return AdSelectorProcessor.States.stopped
        }
        return AdSelectorProcessor.States.active
    }

    override fun onSelectionDone() {
        when (selectionState) {
            AdSelectorProcessor.States.loaded -> {
                // Nothing is dispatched for a loaded state when the adapter has no request
                // context.
                adAdapter.requestContext?.let {
                    adAdapter.requestContext?.markActive()
                    // The creative type is the prebid type name of the first bid of the last RTB
                    // context, or null if any link in that chain is missing.
                    adAdapter.adAdapterCallbackDispatcher.onAdapterLoaded(
                        adAdapter, AdAdapterCallbackDispatcherParams(
                            kvtT = adAdapter.kvt,
                            creativeType = it.lastRtbContext?.
                            seatBid?.bid?.firstOrNull()?.ext?.prebid?.type?.name
                        )
                    )
                }
            }

            // Failed and timed-out selections both report loadError before the adapter is cleaned
            // up.
            AdSelectorProcessor.States.failed, AdSelectorProcessor.States.timeout -> {
                adAdapter.adAdapterCallbackDispatcher.onAdapterReady(
                    adAdapter,
                    loadError,
                    AdAdapterCallbackDispatcherParams(
                        kvtT = adAdapter.kvt,
                        creativeType = adAdapter.requestContext?.lastRtbContext?.
                        seatBid?.bid?.firstOrNull()?.ext?.prebid?.type?.name
                    )
                )
                adAdapter.cleanup()
            }

            // Stopped and active states only clean up the adapter; any other state does nothing.
            AdSelectorProcessor.States.stopped, AdSelectorProcessor.States.active -> adAdapter.cleanup()

            else -> Unit
        }
    }

    override fun awaitLoad(activity: Activity): AdSelectorProcessor.States {
        score = adAdapter.kvt
        adAdapter.adAdapterCallbackDispatcher.onAdapterClosed(
            adAdapter,
            with(adAdapter) {
                AdAdapterCallbackDispatcherParams(
                    revenuePartner = joinRevenuePartners(this),
                    kvtT = this@HbRendererProcessor.score,
                    creativeId = getRtbValue(this, "creativeId"),
                    campaignId = getRtbValue(this, "campaignId"),
                    score = adAdapter.score,
                    adjustedScoreFactor = adAdapter.adjustedScoreFactor
                )
            }
        )
        // The closed callback is always sent before the base class waits for the load.
        return super.awaitLoad(activity)
    }

    /**
     * Reads a key from the extensions of the first RTB context whose omidPartner equals the
     * adapter's adProviderId. It returns null when there are no contexts, no match or no such key.
     */
    fun getRtbValue(adapter: AdAdapter, key: String): String? =
        adapter.requestContext?.rtbContexts
            ?.takeIf { it.isNotEmpty() }
            ?.firstOrNull {
                it.omidPartner == adapter.adProviderId
            }
            ?.extensions?.get(key) as String?

    // Adx receives every valid context, other adapters only the one with the highest expected revenue
    fun selectBestRtbContexts(adapter: AdAdapter) =
        hbLoaderStorage.getSorted(null)
            ?.filterIsInstance<AdUnitResult>()
            ?.mapNotNull {
                // Entries that are not AdUnitResult, whose adapter is not an RtbAdContext, or that
                // have no winning context are dropped.
                it.adapter as? RtbAdContext
            }
            ?.mapNotNull {
                it.winningContext
            }?.filter { winningContext ->
                isContextValid(winningContext, adapter)
            }?.let { candidates ->
                if (isAdxAdapter(adapter)) {
                    candidates
                } else {
                    // For example, candidates with expected revenue 1.2 and 3.4 yield a
                    // one-element list holding the 3.4 context. An empty candidate list yields
                    // null here, but stays an empty list for Adx.
                    candidates.maxByOrNull { it.expectedRevenue }?.let {
                        listOf(it)
                    }
                }
            }

    /**
     * Joins the non-empty revenuePartner extensions with ";". For example, "a", "" and "b" give
     * "a;b". It returns null when there are no contexts and "" when none has a value.
     */
    fun joinRevenuePartners(adapter: AdAdapter) = adapter.requestContext
        ?.rtbContexts
        ?.takeIf { it.isNotEmpty() }
        ?.mapNotNull {
            (it.extensions["revenuePartner"] as String?)?.ifEmpty { null }
        }
        ?.joinToString(";")

    /**
     * The name must match "Adx" exactly, including case.
     */
    fun isAdxAdapter(adapter: AdAdapter) = adapter.adNetworkName == "Adx"

    /**
     * Adapter cleanup happens in onSelectionDone instead.
     */
    override fun cleanUp() = Unit
}
