/*
 * Runs a header-bidding winner through selection: it builds a bid-enabled request with RTB
 * contexts, asks the adapter for a bid, and reports each stage through the adapter's state
 * callbacks. `checkFilters` collects the contexts from `hbLoaderAdStorage` via `getRtbContexts`,
 * while `prepare` reuses those already on the adapter's selection context and initializes the
 * adapter. `process` records the adapter's kvtT in `price` and reports tracking values before
 * delegating to the base class. `postProcess` reports the final state and destroys the adapter
 * unless it loaded. `finish` releases the provider and expires the request's stored loader
 * results.
 */
package com.ixtenix.inventory.navidad.core.selection.processors

import android.app.Activity
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.rtb.RtbBidderProvider
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.core.selection.AdSelection
import com.ixtenix.inventory.navidad.core.selection.RtbBidUtils
import navidad.storage.AdUnitResultStorage
import adconfig.AdRequest2
import selector.SelectorControllerContext
import kotlinx.coroutines.runBlocking
import logging.Logger2
import ads.adapter.RtbCallbackParams
import callbacks.readKvtT

class HbRendererAdSelectorProcessor(
    adAdapter: AdAdapter,
    adUnit: AdUnits,
    adStorage: AdUnitResultStorage,
    val hbLoaderAdStorage: AdUnitResultStorage,
    taskExecutorService: TaskExecutor
) : BaseAdSelectorProcessor(adAdapter, adUnit, adStorage, taskExecutorService) {

    /**
     * Null until `process` runs, then holds the adapter's kvtT value.
     */
    var price: Double? = null

    override fun prepare(
        selectionContext: AdRequest2,
        selControllerCtx: SelectorControllerContext,
        activity: Activity?,
        position: Int
    ) {
        // Set active first; a non-null filter result below switches it to stopped and returns
        // before initialization.
        state = States.active
        // Uses the RTB contexts already attached to the adapter's selection context, not the ones
        // `getRtbContexts` gathers from storage.
        val adRequest = AdSelection.Builder(selectionContext, position, adUnits).withRtbFlag(true)
            .withRtbContexts(adAdapter.selectionContext?.rtbContexts)
            .withBidEnabled(true).build()
        adAdapter.priority = SelectorUtils.priority(adAdapter)
        val filterResult = adAdapter.requestBid(adRequest)
        if (filterResult != null) {
            Logger2.getInstance().log("{} is filtered - {}", adAdapter.networkName, filterResult.reason)
            state = States.stopped
            return
        }
        Logger2.getInstance().log("{} pre load", adAdapter.networkName)
        if (activity != null) {
            // `runBlocking` holds the calling thread until `initialize` finishes; with a null
            // activity the adapter is not initialized here.
            runBlocking {
                adAdapter.initialize(activity)
            }
        }
    }

    override fun cleanUp() {
    }

    override fun finish() {
        SelectorUtils.releaseAdProvider(adAdapter)
        adAdapter.selectionContext?.session?.controllerContext?.removeHelper(helper)

        // Expires one result in `hbLoaderAdStorage` per RTB context, keyed by the request's
        // `sessionTime` and that context's `bidRequestId`; nothing is expired when the request or
        // its contexts are null.
        val request = adAdapter.selectionContext
        val rtbContexts = request?.rtbContexts
        if (request != null && rtbContexts != null) {
            rtbContexts.forEach {
                hbLoaderAdStorage.expireAdResults(
                    request.sessionTime,
                    it.bidRequestId
                )
            }
        }
    }

    override fun getType(): Types {
        return Types.hbRenderer
    }

    override fun postProcess() {
        Logger2.getInstance().log("Post process - {} for {}", state, adAdapter.networkName)
        when (state) {
            States.loaded -> {
                val request = adAdapter.selectionContext
                if (request != null) {
                    request.markActive()
                    adAdapter.state.onAdapterShown(
                        adAdapter,
                        RtbCallbackParams(
                            kvtT = adAdapter.readKvtT(),
                            auctionId = request.lastRtbContext?.seatBid?.bid?.firstOrNull()?.ext?.prebid?.type?.name
                        )
                    )
                } else {
                    Logger2.getInstance()
                        .log("Post process - loaded {} missing request context", adAdapter.networkName)
                }
            }

            // `.also` runs `destroy` only after the failure callback returns.
            States.failed, States.timeout ->
                adAdapter.state.onAdapterFailure(
                    adAdapter,
                    loadError,
                    RtbCallbackParams(
                        kvtT = adAdapter.readKvtT(),
                        auctionId = adAdapter.selectionContext?.lastRtbContext?.seatBid?.bid?.firstOrNull()?.ext?.prebid?.type?.name
                    )
                )
                .also { adAdapter.destroy() }

            // These states destroy the adapter without a callback; any other state leaves it
            // untouched.
            States.stopped, States.active -> adAdapter.destroy()
            else -> return
        }
    }

    override fun checkFilters(
        selectionContext: AdRequest2,
        selectorControllerContext: SelectorControllerContext,
        activity: Activity,
        position: Int,
        extras: Map<String, Any>?,
        processor: AdSelectorProcessor?,
        floorPrice: Double?,
        fallbackPrice: Double?
    ): States {
        val adRequest = AdSelection.Builder(selectionContext, position, adUnits).withRtbFlag(true)
            .withRtbContexts(getRtbContexts(adAdapter))
            .withBidEnabled(true).build()
        adRequest.extras = extras

        adAdapter.priority = SelectorUtils.priority(adAdapter)
        val filterResult = adAdapter.requestBid(adRequest)
        if (filterResult != null) {
            // A filtered adapter is reported through `onAdapterLoaded` with the filter result and
            // the processor stops.
            adAdapter.state.onAdapterLoaded(adAdapter, filterResult)
            Logger2.getInstance().log("{} is filtered", adAdapter.networkName)
            return States.stopped
        }

        return States.active
    }

    override fun process(activity: Activity): States {
        // Read once so the same value reaches the callback's `kvtT` and the `price` field.
        price = adAdapter.readKvtT()
        adAdapter.state.onAdapterRemoved(
            adAdapter,
            RtbCallbackParams(
                revenuePartner = getRevenuePartners(adAdapter),
                kvtT = price,
                creativeId = getRtbValue(adAdapter, "creativeId"),
                campaignId = getRtbValue(adAdapter, "campaignId"),
                score = adAdapter.score,
                price = adAdapter.price,
            )
        )
        return super.process(activity)
    }

    /**
     * Returns `trackingParams[key]` from the first RTB context whose `omPartnerName` equals the
     * adapter's `networkName`. The `return null` inside each `run` exits this function when there
     * is no context, the list is empty, no context matches, or the key is absent.
     */
    fun getRtbValue(adapter: AdAdapter, key: String): String? {
        return adapter.selectionContext?.let { adRequest ->
            adRequest.rtbContexts?.takeIf { it.isNotEmpty() }?.let { rtbContexts ->
                rtbContexts.find { it.omPartnerName == adapter.networkName }
                    ?.let { rtbContext -> rtbContext.trackingParams?.get(key) } ?: run {
                    return null
                }
            } ?: run {
                return null
            }
        } ?: run {
            return null
        }
    }

    fun getRtbContexts(adapter: AdAdapter): List<RtbContext>? {
        // Keeps only `RtbBidderProvider` results with a non-null, valid context. For example,
        // valid bids priced 1.2, 3.5 and 2.0 give a non-Adx adapter just the 3.5 context, while
        // Adx receives all three.
        return hbLoaderAdStorage.retrieveAdResults2(null)?.map { it.adapter }
            ?.filterIsInstance<RtbBidderProvider>() // all the HB loaded adapters
            ?.mapNotNull { it.rtbContext }
            ?.filter { RtbBidUtils.isRtbBidValid2(it, adapter) }
            ?.let {
                // everyone but Adx only gets the highest bid
                if (!adapter.isAdx) {
                    // The `return null` exits `getRtbContexts` when no valid bid remains for a
                    // non-Adx adapter.
                    it.maxByOrNull { it.bidPrice }?.run { listOf(this) } ?: return null
                } else it
            }
    }

    fun getRevenuePartners(adapter: AdAdapter): String? {
        // Joins the non-empty `revenuePartner` values with ";", so "a" and "b" give "a;b".
        // Contexts without any value give an empty string rather than null.
        return adapter.selectionContext?.let { adRequest ->
            adRequest.rtbContexts?.takeIf { it.isNotEmpty() }?.let { rtbContexts ->
                rtbContexts
                    .mapNotNull { rtbContext ->
                        rtbContext.trackingParams?.get("revenuePartner")
                            ?.takeIf { it.isNotEmpty() }
                    }
                    .joinToString(";")
            } ?: run {
                return null
            }
        } ?: run {
            return null
        }
    }

    /**
     * An exact, case-sensitive match on `adapterName`.
     */
    val AdAdapter.isAdx get() = adapterName == "Adx"
}
