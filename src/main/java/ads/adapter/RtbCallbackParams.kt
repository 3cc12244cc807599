/*
 * Carries RTB values for ad callbacks. createFromAdapter fills only revenuePartner, creativeId,
 * campaignId and creativeType; the other five fields stay null unless set through the constructor
 * or copy.
 */
package ads.adapter

import com.ixtenix.inventory.navidad.adapters.rtb.RtbBidderProvider
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

data class RtbCallbackParams(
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

    override fun toString(): String {
        return "AdAdapterCallbackDispatcherParams(revenuePartner=$revenuePartner, kvtT=$kvtT, creativeId=$creativeId, campaignId=$campaignId, score=$score, adjustedScoreFactor=$adjustedScoreFactor, revenue=$revenue, revenuePrecision=$revenuePrecision, creativeType=$creativeType)"
    }

    @Suppress("unused", "MemberVisibilityCanBePrivate")
    companion object {
        @JvmStatic
        fun createFromAdapter(adAdapter: AdAdapter): RtbCallbackParams {
            // An adapter that is not an RtbBidderProvider, or that has no RTB context, yields a
            // null map, so the three tracking fields below become null.
            val trackingMap = (adAdapter as? RtbBidderProvider)?.getRtbContext()?.buildTrackingParams()
            // The as String? cast throws ClassCastException if a non-String value sits under one
            // of these keys.
            val revenuePartner = trackingMap?.get("revenuePartner") as String?
            val creativeId = trackingMap?.get("creativeId") as String?
            val campaignId = trackingMap?.get("campaignId") as String?
            val creativeType = adAdapter.requestContext?.lastRtbContext?.seatBid?.bid?.firstOrNull()?.ext?.prebid?.type?.name
            return RtbCallbackParams(
                revenuePartner = revenuePartner,
                creativeId = creativeId,
                campaignId = campaignId,
                creativeType = creativeType,
            )
        }
    }
}
