package com.ixtenix.inventory.navidad.adapters.rtb.communication

import ads.errors.AdLoadFailure
import app.logging.NavidadLogs
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData

/**
 * Outcome of one RTB bid request: the parsed response, or the error that ended the fetch.
 */
class FetchResult(val responseBody: RtbResponseBodyData?, val error: AdLoadFailure?) {

    constructor(responseBody: RtbResponseBodyData?) : this(responseBody, null)

    constructor(error: AdLoadFailure) : this(null, error)

    fun log() {
        NavidadLogs.getLogger().log(
            if (error != null) "[RTB] Fetch failed: ${error.loadErrors} ${error.adapterName}"
            else "[RTB] Fetch returned ${responseBody?.seatBid?.size ?: 0} seat bids"
        )
    }
}
