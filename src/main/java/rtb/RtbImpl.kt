package rtb

import com.ixtenix.felis.core.rtb.Rtb
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.repository.RtbRepository
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

class RtbImpl(private val repository: RtbRepository) : Rtb {

    override suspend fun request(
        data: LanviTecAdUnit,
        body: RtbBodyData,
        imageUrl: String
    ): Any? {
        // Forwards all three arguments to the repository and returns its untyped result unchanged.
        return repository.triggerRequest(data, body, imageUrl)
    }
}
