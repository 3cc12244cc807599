/*
 * Holds an adapter's revenue and creative details, filled by create from its winning bid context
 * and the last bid of its selection.
 */
package ads.adapter

import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdContext
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

data class AdAdapterCallbackDispatcherParams(
    val revenuePartner: String? = null,
    val kvtT: Double? = null,
    val creativeId: String? = null,
    val campaignId: String? = null,
    val score: Double? = null,
    val adjustedScoreFactor: Double? = null,
    val revenue: String? = null,
    val revenuePrecision: String? = null,
    val creativeType: String? = null,
) {
    companion object {

        @JvmStatic
        fun create(adAdapter: AdAdapter): AdAdapterCallbackDispatcherParams {
            // Only an RtbAdContext with a winning context supplies tracking values; for other
            // adapters the three tracking fields stay null.
            val trackingParams = (adAdapter as? RtbAdContext)?.winningContext?.buildTrackingParams()
            // creativeType is read from the first bid; a null anywhere on that path gives null,
            // and fields not named here keep their null defaults.
            return AdAdapterCallbackDispatcherParams(
                revenuePartner = trackingParams?.get("revenuePartner") as String?,
                creativeId = trackingParams?.get("creativeId") as String?,
                campaignId = trackingParams?.get("campaignId") as String?,
                creativeType = adAdapter.requestContext?.lastRtbContext?.seatBid?.bid?.firstOrNull()?.ext?.prebid?.type?.name
            )
        }
    }

}
