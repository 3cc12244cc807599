package rtb

import app.rtb.RtbResponse
import com.ixtenix.felis.core.rtb.Rtb
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.repository.RtbRepository
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

class RtbImpl(private val repository: RtbRepository) : Rtb {

    override suspend fun request(
        data: LanviTecAdUnit,
        body: RtbBodyData?,
        imageUrl: String?
    ): RtbResponse {
        // Forwards all three arguments to the repository and returns its result unchanged.
        return repository.triggerRequest(data, body, imageUrl)
    }
}
