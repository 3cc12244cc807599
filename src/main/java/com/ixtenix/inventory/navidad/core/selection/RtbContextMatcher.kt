/*
 * Picks the RTB context that an adapter may render: the last non-null context in an AdSelection
 * that passes the checks in isContextValid.
 */
@file:JvmName("RtbContextMatcher")

package com.ixtenix.inventory.navidad.core.selection

import app.logging.NavidadLogs
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import ads.adapter.readKvt

/**
 * Finds matching RTB context for an adapter
 */
fun findMatchingContext(
    adSelection: AdSelection?,
    adAdapter: AdAdapter,
): RtbContext? {
    // A null selection or context list yields null.
    return adSelection?.rtbContexts?.findLast { context ->
        context != null && isContextValid(context, adAdapter)
    }
}

/**
 * Check if context is valid for adapter
 */
fun isContextValid(context: RtbContext?, adAdapter: AdAdapter): Boolean {
    val networkName = adAdapter.adNetworkName
    val expectedCpm = adAdapter.readKvt()

    // Branches are tried in order, and the first failing check logs and returns false.
    return when {
        context == null -> false

        context.bidder == null || context.bidder.rendererIds == null -> {
            NavidadLogs.logger.d("Missing rendererUri for RTB adapter: $networkName")
            false
        }

        // loadTimestamp is compared with current wall-clock millis, so any value already in the
        // past is rejected.
        context.loadTimestamp < System.currentTimeMillis() -> {
            NavidadLogs.logger.d("Stored context has expired for RTB adapter: $networkName")
            false
        }

        // The context's revenue must be at least the adapter's readKvt value; 1.5 against 2.0
        // fails, while an equal value passes.
        context.expectedRevenue < expectedCpm -> {
            NavidadLogs.logger.d(
                "Different price RTB: ${context.expectedRevenue} vs $expectedCpm"
            )
            false
        }

        // The adapter's network name must appear in the bidder's rendererIds.
        context.bidder.rendererIds?.contains(networkName) != true -> {
            NavidadLogs.logger.d(
                "Selected context doesn't contain adapter $networkName in ${context.bidder.rendererIds}"
            )
            false
        }

        else -> true
    }
}
