/*
 * Delegates Rtb requests to the repository, moving each call onto the injected dispatcher.
 */
package com.ixtenix.felis.core.rtb

import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.repository.RtbRepository
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RtbImpl(
    private val repository: RtbRepository,
    private val defaultDispatcher: CoroutineDispatcher
) : Rtb {

    override suspend fun request(
        unit: LanviTecAdUnit,
        data: RtbBodyData?,
        partnerId: String?
    ) = withContext(defaultDispatcher) {
        repository.triggerRequest(unit, data, partnerId)
    }
}
