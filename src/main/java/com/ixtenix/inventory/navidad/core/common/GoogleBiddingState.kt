/*
 * Holds process-wide bidding flags, a communicator and a per-ad-type cache of request ids, all as
 * plain mutable fields on one object.
 */
package com.ixtenix.inventory.navidad.core.common

import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbCommunicator
import logging.Logger

object GoogleBiddingState {

    var isInitialized: Boolean = false
    var isTestMode: Boolean = false
    var isBiddingActive: Boolean = false
    var isRequestPending: Boolean = false
    var bidRequestIds: Map<AdTypes, String>? = null
    var lastRequestTime: Long = -1L
    var communicator: RtbCommunicator = RtbCommunicator()

    private val requestIdCache: MutableMap<AdTypes, String> = mutableMapOf()

    /**
     * Returns the id that was replaced for this ad type, or null if there was none.
     */
    fun cacheRequestId(adType: AdTypes, requestId: String) = requestIdCache.put(adType, requestId).also {
        Logger.debug("GoogleBidding caching requestId: $requestId for $adType")
    }

    /**
     * Returns the removed id, or null when none was cached, and the log prints that value.
     */
    fun removeRequestId(adType: AdTypes) = requestIdCache.remove(adType).also {
        Logger.debug("GoogleBidding removing requestId: $it for $adType")
    }
}
