/*
 * Extends ExternalInterstitialAdapter with bid-expiry checks and extra bid and tracking data.
 * applyCustomData stores incoming data on the current selection and may set its expiry time.
 * showAd checks that expiry before handing off to the superclass. getExtras merges the tracking
 * map into the superclass extras, and createBidParams reports the payload's price threshold.
 */
package inventory.navidad

import ads.errors.AdShowFailure
import ads.events.AdAdapterListener
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import android.app.Activity
import app.bidding.AdAdapter2
import app.bidding.AdAdapterContext
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.external.ExternalInterstitialAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import kotlin.time.Duration.Companion.seconds

class TmInterstitialAdapter(
    private val config: AdAdapterConfig,
    isRtb: Boolean,
    adapterLoadTimeoutSec: Int,
    filters: List<AdapterFilters>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutorService,
    eventDispatcher: AdAdapterListener,
    adapterProxy: AdAdapter2,
    rtbPayload: RtbAdapterPayload
) : ExternalInterstitialAdapter(
     config, isRtb, adapterLoadTimeoutSec, filters, appServices, taskExecutorService, eventDispatcher, adapterProxy) {

    /**
     * This runs after the superclass constructor, so postCleaned is already true by the time the
     * instance is returned.
     */
    init { postCleaned = true }
    private val rtbPayload = rtbPayload
    private val trackingParams = mutableMapOf<String, Any?>()

    override fun showAd(activity: Activity) {
        // A missing selection or RTB context gives null and falls to the normal show. Only an
        // expired bid posts AD_EXPIRED and skips showing.
        when (adSelection?.rtbContext?.isExpired) {
            true -> {
                postError(AdShowFailure(AdAdapterShowErrors.AD_EXPIRED, "TM interstitial ad bid expiration reached."))
                return
            }
            else -> super.showAd(activity)
        }
    }

    override fun createAdRequest(): AdAdapterContext {
        // All fields are null when there is no selection; unlike the banner, no adaptive size
        // option is passed.
        return AdAdapterContext.Info(
            revenue = adSelection?.revenue,
            cpm = adSelection?.cpm,
            revenuePartner = adSelection?.revenuePartner,
            customParams = adSelection?.rtbContext?.customParams,
            adapterSpecificParams = adSelection?.extras
        )
    }

    override fun applyCustomData(map: Map<String, Any?>?) {
        RtbExtrasUpdater.apply(adSelection, map)
        trackingParams.apply {
            // This is read after RtbExtrasUpdater.apply, so it sees the selection as that call
            // left it. A null partner becomes an empty string.
            put("revenuePartner", adSelection?.revenuePartner ?: "")
        }

        // The bid expires `priority` seconds from now.
        priority.takeIf { it > 0 }?.let {
            // For example, priority 10 at time T ms gives T + 10000. Zero or negative priority
            // leaves any earlier expiry unchanged.
            adSelection?.rtbContext?.expiryTimestamp = System.currentTimeMillis() + it.seconds.inWholeMilliseconds }
    }

    override fun getExtras(): Map<String, Any?> {
        // Superclass extras override tracking entries that share a key, including revenuePartner.
        val extras = trackingParams + super.getExtras()
        return extras
    }

    /**
     * Each call returns a new map holding kvtT as a Double, or an empty map when there is no
     * threshold.
     */
    override fun createBidParams(): Map<String, Any?> = hashMapOf<String, Any?>().also { params ->
        rtbPayload.priceThreshold?.let {  params["kvtT"] = it.toDouble() }
    }
}
