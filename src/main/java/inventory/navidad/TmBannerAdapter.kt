/*
 * Extends ExternalBannerAdapter, which receives every constructor value except the payload, with
 * bid-expiry checks and extra bid and tracking data. applyCustomData stores incoming data on the
 * current selection and may set its expiry time. inflateBannerView checks that expiry before
 * showing. getExtras merges the tracking map into the superclass extras, and createBidParams
 * reports the payload's price threshold.
 */
package inventory.navidad

import ads.errors.AdShowFailure
import ads.events.AdAdapterListener
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import android.view.View
import app.bidding.Adapter
import app.bidding.AdAdapterContext
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.external.ExternalBannerAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import kotlin.time.Duration.Companion.seconds

class TmBannerAdapter(
    private val config: AdAdapterConfig,
    isRtb: Boolean,
    adapterLoadTimeoutSec: Int,
    bannerRefreshTimeoutSec: Int,
    bannerShowRefreshTimeoutSec: Int,
    filters: List<AdapterFilters>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutorService,
    eventDispatcher: AdAdapterListener,
    adapterProxy: Adapter,
    rtbPayload: RtbAdapterPayload,
) : ExternalBannerAdapter(
    config, isRtb, adapterLoadTimeoutSec, bannerRefreshTimeoutSec, bannerShowRefreshTimeoutSec,
    filters, appServices, taskExecutorService, eventDispatcher, adapterProxy) {

    /**
     * This runs after the superclass constructor, so postCleaned is already true by the time the
     * new instance is returned.
     */
    init { postCleaned = true }
    private val rtbPayload = rtbPayload
    private val trackingParams = mutableMapOf<String, Any?>()

    override fun inflateBannerView(): View? {
        // A null selection or RTB context makes the when value null, which falls to else and
        // inflates as usual. Only an expired bid posts AD_EXPIRED and returns no view.
        return when (adSelection?.rtbContext?.isExpired) {
            true -> {
                postError(AdShowFailure(AdAdapterShowErrors.AD_EXPIRED, "TM banner ad bid expiration reached."))
                null
            }
            else -> super.inflateBannerView()
        }
    }

    override fun createAdRequest(): AdAdapterContext {
        // Each field is read from the current selection and is null when there is none. Adaptive
        // sizing follows isAdaptiveSizeEnabled.
        return AdAdapterContext.Info(
            revenue = adSelection?.revenue,
            cpm = adSelection?.cpm,
            revenuePartner = adSelection?.revenuePartner,
            customParams = adSelection?.rtbContext?.customParams,
            adapterSpecificParams = adSelection?.extras,
            options = AdAdapterContext.Options(enableAdaptiveSizes = isAdaptiveSizeEnabled)
        )
    }

    override fun applyCustomData(map: Map<String, Any?>?) {
        RtbExtrasUpdater.apply(adSelection, map)
        trackingParams.apply {
            // This is read after RtbExtrasUpdater.apply, so it sees the selection as that call
            // left it. An absent partner is stored as an empty string.
            put("revenuePartner", adSelection?.revenuePartner ?: "")
        }

        // The bid expires `priority` seconds from now.
        priority.takeIf { it > 0 }?.let {
            // For example, priority 30 at time T ms gives T + 30000. Zero or negative priority
            // leaves any earlier expiry unchanged.
            adSelection?.rtbContext?.expiryTimestamp = System.currentTimeMillis() + it.seconds.inWholeMilliseconds }
    }

    override fun getExtras(): Map<String, Any?> {
        // When a key is in both maps, the superclass value wins, because the right-hand map of
        // plus overrides the left.
        val extras = trackingParams + super.getExtras()
        return extras
    }

    /**
     * A new map is made on each call. It holds only kvtT, with the threshold as a Double, or is
     * empty when the payload has no threshold.
     */
    override fun createBidParams(): Map<String, Any?> = hashMapOf<String, Any?>().also { params ->
        rtbPayload.priceThreshold?.let { params["kvtT"] = it.toDouble() }
    }
}
