/*
 * Declares a suspending call that sends an RTB request for an ad unit, with an optional body and
 * ad network, and returns the response.
 */
package com.ixtenix.felis.core.rtb.repository

import app.rtb.RtbResponse
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

interface RtbRepository {
    suspend fun triggerRequest(
        adUnit: LanviTecAdUnit,
        requestData: RtbBodyData? = null,
        adNetwork: String? = null
    ): RtbResponse
}
