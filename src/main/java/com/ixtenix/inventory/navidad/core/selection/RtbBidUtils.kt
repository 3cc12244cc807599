/*
 * Selects the RTB context the given adapter may render by running each context through ordered
 * checks that log the first failure.
 */
package com.ixtenix.inventory.navidad.core.selection

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import adapter.readKvtT
import log.Logger2

/**
 * When several contexts pass, findLast picks the one latest in the list; a null request or context
 * list yields null.
 */
fun findWinningContext(request: AdSelection?, adAdapter: AdAdapter): RtbContext? =
    request?.rtbContexts?.findLast {
        it.isRtbBidValid2(adAdapter)
    }

fun RtbContext?.isRtbBidValid2(adAdapter: AdAdapter): Boolean =
    adAdapter.run {
        val name = networkName
        val threshold = readKvtT()
        this@isRtbBidValid2?.run {
            // Checks run in order and only the first failure is logged; a null context also gives
            // false. Passing needs renderer ids, requestTime not before now, bidPrice at least the
            // threshold, and this adapter's name among the renderers.
            when {
                bidderPayload?.rendererIds == null ->
                    Logger2.instance.warn("isRtbBidValid() - winningContext does not contain a bid, bidder or renderer.")
                requestTime < System.currentTimeMillis() ->
                    Logger2.instance.warn("isRtbBidValid() - winningContext data is expired.")
                bidPrice < threshold ->
                    Logger2.instance.warn("isRtbBidValid() - winningContext bid price is lower than threshold.")
                bidderPayload?.rendererIds?.contains(name) == false ->
                    Logger2.instance.warn("isRtbBidValid() - winningContext bidder renderers does not contain" +
                            " selected adapter for rendering.")
                else -> return true
            }
        }
        false
    }
