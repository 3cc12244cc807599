/*
 * Holds an RTB reply as optional ad data and an optional error, both null by default.
 */
package app.rtb

import com.ixtenix.felis.core.rtb.dto.RtbError
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData

data class RtbResponse(
    val adData: RtbResponseBodyData? = null,
    val error: RtbError? = null
)
