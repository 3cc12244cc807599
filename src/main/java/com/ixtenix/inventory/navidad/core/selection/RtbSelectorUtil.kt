/*
 * Builds the per-bidder token map for an RTB impression. It first collects the RTB data consumers
 * that no filter blocks for the processor's ad unit. It then reads the bidder payloads from the
 * processor's adapter. For each bidder it reuses a token from the payload cache, or asks the
 * matching consumer to generate one.
 */
package com.ixtenix.inventory.navidad.core.selection

import android.app.Activity
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import logs.LoggerProvider

class RtbSelectorUtil {

    suspend fun getRtbImpressionExtension(
        activity: Activity,
        adSelectorProcessor: AdSelectorProcessor,
        adAdapters: List<AdAdapter>,
        payloadCache: Map<String, Any>,
    ): Map<String, Any?>? {
        // RTB data consumers without an active filter, keyed by adapter name
        val rtbAdapters = adAdapters.mapNotNull { adapter ->
            val rtbAdapter = adapter as? RtbDataConsumerAdapter
            // prepareAdUnit runs on every adapter, RTB consumer or not. A non-null result means a
            // filter applies, so that adapter is left out.
            val filterResult = adapter.prepareAdUnit(adSelectorProcessor.getAdUnit())
            LoggerProvider.getLogger().log("[RTB] Active filter for ${adapter.getNetworkName()} is ${filterResult?.getFilterName()}, is filtered = ${filterResult != null}")
            val activeAdapter = if (filterResult != null) {
                null
            } else {
                rtbAdapter
            }
            // Consumers are keyed by adapter name, while the lookup below uses bidder.networkId. A
            // consumer is found only when those two strings are equal.
            activeAdapter?.let { adapter.getAdapterName() to it }
        }.toMap()

        // The cast is unchecked and throws ClassCastException if the processor's adapter is not an
        // RtbAdAdapter.
        val bidderAdapter = adSelectorProcessor.getAdapter() as RtbAdAdapter
        val bidders = bidderAdapter.getBidderPayloads() ?: return null

        return bidders.mapNotNull { (key, bidder) ->
            val cachedToken = payloadCache[key]
            // The cache is keyed by the bidder map key and is only read here, never filled.
            if (cachedToken != null) {
                LoggerProvider.getLogger().log("[RTB] Token for ${key} was already generated for this selection. Using existing: ${cachedToken.toString().take(30)}...")
                key to cachedToken
            } else {
                val rtbDataConsumerAdapter = rtbAdapters[bidder.networkId]
                val generatedTokenMap = rtbDataConsumerAdapter?.let {
                    LoggerProvider.getLogger().log("[RTB] Calling token generation method for $key ")
                    // Each bidder without a cached token triggers its own collectRtbData call,
                    // even when two bidders share one consumer.
                    it.collectRtbData(activity)
                }

                val bidToken = generatedTokenMap?.get(bidder.networkId)
                if (bidToken != null) {
                    LoggerProvider.getLogger().log("[RTB] Token for $key generated. Value: ${bidToken.toString().take(30)}...")
                    key to bidToken
                } else null
            }
        }.toMap().takeIf { it.isNotEmpty() }
    }
}
