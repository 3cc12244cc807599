/*
 * Supplies bidder payloads keyed by string and an RTB context. Either value may be null.
 */
package com.ixtenix.inventory.navidad.adapters.rtb

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload

interface RtbBidderProvider {
    fun getBidderPayloads(): Map<String, RtbBidderPayload>?

    fun getRtbContext(): RtbContext?
}
