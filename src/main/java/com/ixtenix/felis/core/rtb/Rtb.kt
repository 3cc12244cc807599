package com.ixtenix.felis.core.rtb

import app.rtb.RtbResponse
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

interface Rtb {

    /**
     * Makes an RTB call.
     *
     * @param unit - The ad unit that is requesting this call.
     * @param data - Optional RTB body data that is merged into the composed request.
     * @param partnerId - Optional partner id.
     */
    suspend fun request(unit: LanviTecAdUnit, data: RtbBodyData? = null, partnerId: String? = null): RtbResponse
}
