package com.ixtenix.inventory.navidad.core.selection

import android.app.Activity
import app.bidding.BidResult
import app.logging.NavidadLogs
import com.ixtenix.inventory.navidad.adapters.rtb.RtbBidderProvider
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Caches RTB impression extension data, keyed by bidder ID.
 *
 * The data is fetched from data-consuming RTB adapters for the bidders declared
 * by the processor's RTB ad adapter.
 */
internal class RtbImpressionExtension(
    val impressionExtensions: MutableMap<String, BidResult> = ConcurrentHashMap(),
) {
    /**
     * Written concurrently by the fetch coroutines on Dispatchers.Default. Holds only bidders
     * picked for fetching in the latest generate call.
     */
    private val networkIdsByBidder: MutableMap<String, String> = ConcurrentHashMap()

    /**
     * Clears all cached impression extensions.
     */
    fun clearImpressionExtensions() {
        impressionExtensions.clear()
    }

    /**
     * Fetches impression extensions from RTB consumer adapters for all declared bidders
     * that have no cached extension yet.
     */
    suspend fun generateImpressionExtensions(activity: Activity, processor: AdSelectorProcessor, adapters: List<AdAdapter>) {
        // Reset per run so pending bidders reflect this run only; bidders skipped as already
        // cached are not re-added.
        networkIdsByBidder.clear()
        // Keeps only consumer adapters no filter takes out for this ad unit; if two share a network ID,
        // toMap keeps the last.
        val networkIdToAdapter: Map<String, RtbDataConsumerAdapter> = adapters
            .mapNotNull { adapter ->
                (adapter as? RtbDataConsumerAdapter).takeIf { adapter.selectForAdUnit(processor.adUnits) == null }
                    ?.let { adapter.adNetworkName to it }
            }
            .toMap()
        // The processor's adapter must be an RtbBidderProvider or this cast throws. Null bidders launch
        // nothing.
        val unprocessedBidders: Map<String, RtbBidderPayload>? = (processor.getAdAdapter() as RtbBidderProvider).getBidderPayloads()
            ?.filter { it.key !in impressionExtensions.keys }
        // Returns only after every launched fetch finishes; a failing fetch cancels the rest and
        // rethrows here.
        coroutineScope {
            unprocessedBidders?.forEach { bidderEntry ->
                launch(Dispatchers.Default) {
                    val bidderId = bidderEntry.key
                    // Bidders lacking a network ID or a matching adapter are never recorded, so
                    // they never show up as pending.
                    val networkId = bidderEntry.value.networkId ?: return@launch
                    val adapter = networkIdToAdapter[networkId] ?: return@launch
                    // Recorded before fetching, so a fetch that fails leaves the bidder reported
                    // by collectPendingExtensions.
                    networkIdsByBidder[bidderId] = networkId
                    impressionExtensions[bidderId] = (adapter.collectRtbData(activity)?.let { BidResult.Success(networkId, it) }
                        ?: BidResult.Error(networkId, "no-rtb-data")).withBidderId(bidderId)
                }
            }
        }
    }

    /**
     * Returns extension data for the given processor's declared bidders.
     * If the processor isn't RTB or has no bidders, returns an empty list.
     */
    fun collectProcessorExtensions(processor: AdSelectorProcessor): List<BidResult> {
        // A non-RTB processor yields an empty set and therefore an empty result.
        val bidderIds = ((processor.getAdAdapter() as? RtbBidderProvider)?.getBidderPayloads()?.keys ?: emptySet()).toSet()
        return impressionExtensions
            .filterKeys { it in bidderIds }
            .values
            .toList()
    }

    /**
     * Returns network IDs, not bidder IDs, of bidders recorded in the last run that still lack a
     * cached result. The same ID may repeat when bidders share a network.
     */
    fun collectPendingExtensions(processor: AdSelectorProcessor): List<String> {
        return networkIdsByBidder
            .filterKeys { it !in impressionExtensions.keys }
            .values
            .toMutableList()
            .apply {
                if (this.isNotEmpty()) {
                    NavidadLogs.getLogger()
                        .warn(
                            "No impression extension found for adapter: ${processor.getAdAdapter().adProviderId}, ad unit: ${processor.adUnits.type}, bidders: ${this@apply.joinToString()}"
                        )
                }
            }
    }
}
