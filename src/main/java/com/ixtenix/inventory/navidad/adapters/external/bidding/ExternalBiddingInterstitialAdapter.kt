/*
 * Runs a header-bidding interstitial through the external interstitial adapter, using an
 * RtbContext for its creative URL, bid id, price and tracking data. getWinningContext prefers a
 * context pushed in through applyCustomData and otherwise falls back to a cached lookup keyed by
 * ad unit id. loadAd and showAd check that context before deferring to the parent, createAdRequest
 * packages it as markup, and onAdShown stores the winning price and then ends selection.
 */
package com.ixtenix.inventory.navidad.adapters.external.bidding

import android.app.Activity

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.external.ExternalInterstitialAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdContext
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.selection.RtbContextMatcher
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig

import adconfig.AdConfig
import ads.events.AdAdapterListener
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import app.bidding.AdAdapterContext
import proxy.BidderProxy
import proxy.FullscreenAdapterProxy
import app.ads2.RtbBidRequester

internal class ExternalBiddingInterstitialAdapter(
    private val configuration: AdAdapterConfig,
    waitForMaster: Boolean,
    requestTtl: Int,
    visibilityConfigList: List<*>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutorService,
    dispatcher: AdAdapterListener,
    proxy: FullscreenAdapterProxy,
    bidderProxy: BidderProxy,
    private val payload: RtbAdapterPayload,
    private val tracker: RtbBidRequester
) : ExternalInterstitialAdapter(
    configuration,
    waitForMaster,
    requestTtl,
    visibilityConfigList,
    appServices,
    taskExecutorService,
    dispatcher, proxy
), RtbAdContext, RtbDataConsumerAdapter {
    /**
     * Evaluated lazily and only once; a null result is cached too, so this adapter never repeats
     * the lookup.
     */
    private val fallbackContext: Lazy<RtbContext?> = lazy { RtbContextMatcher.findRtbContext(getAdUnitId(), this) }
    /**
     * Filled only from custom data; it wins over the fallback whenever it is set.
     */
    private var rtbContext: RtbContext? = null

    /**
     * The context is validated in order: it must exist, carry an impression URL and not be
     * expired. The first failed check reports and stops, so super.showAd runs only for a fully
     * valid bid; expiry is routed through postError instead of the listener.
     */
    override fun showAd(activity: Activity) {
        when {
            getWinningContext() == null ->
                getAdapterListener().onAdShowFailed(AdShowFailure(AdAdapterShowErrors.AD_NOT_READY, "HB interstitial bid is not valid."))
            getWinningContext()?.impressionUrl == null ->
                getAdapterListener().onAdShowFailed(AdShowFailure(AdAdapterShowErrors.OTHER, "HB interstitial missing creative."))
            getWinningContext()?.isExpired() == true ->
                postError(AdShowFailure(AdAdapterShowErrors.AD_EXPIRED, "HB interstitial ad bid expiration reached."))
            else -> super.showAd(activity)
        }
    }

    override fun getBidders(): Map<*, *>? = payload.bidders
    override fun createAdRequest(): AdAdapterContext {
        // Unlike the banner request, no size options are attached; a missing URL becomes null
        // markup and a missing bid id becomes an empty string.
        return AdAdapterContext.Markup(getWinningContext()?.impressionUrl, getBidId())
    }

    override fun onAdShown() {
        // Takes the price of the first bid, or null if the chain is broken anywhere, before
        // finishSelection runs.
        adScore = getWinningContext()?.seatBid?.bid?.firstOrNull()?.price
        finishSelection()
    }

    override fun applyCustomData(data: Map<*, *>?) {
        super.applyCustomData(data)

        // A non-RtbContext or absent value leaves any earlier context in place; nothing here
        // resets rtbContext to null.
        val context = data?.get("Amazon")
        (if (context is RtbContext) context else null)?.let {
            rtbContext = it
        }
    }

    override fun getBidFormat(): AdConfig {
        throw NullPointerException()
    }

    /**
     * Yields an empty string whenever the context, first bid or ext bid id is absent.
     */
    private fun getBidId(): String = getWinningContext()?.seatBid?.bid?.firstOrNull()?.ext?.bidId.orEmpty()
    private fun getDefaultContext(): RtbContext? = fallbackContext.value

    override fun getWinningContext(): RtbContext? = rtbContext ?: getDefaultContext()
    /**
     * Uses the inherited extras if there is no context or the context builds no tracking params.
     */
    override fun getAdExtras(): Map<*, *>? = getWinningContext()?.buildTrackingParams() ?: super.getAdExtras()

    override suspend fun getRtbImpressionExtension(activity: Activity): Any? {
        throw NullPointerException()
    }

    override fun getKeyValueTargeting(): Map<String, Any> {
        val map = HashMap<String, Any>()
        // kvtT holds the price threshold as a Double and is left out when the payload has no
        // threshold.
        payload.priceThreshold?.let { map["kvtT"] = it.toDouble() }
        return map
    }

    override fun loadAd(activity: Activity) {
        // The Amazon header-bidding loader loads without a bid context
        if (getAdNetworkName() == "Amazon" && configuration.factoryImpl == "HB_LOADER") {
            super.loadAd(activity)
            return
        }
        // Every other case, including the HB_LOADER factory under another network name, needs an
        // impression URL; without one NO_FILL is reported and the parent load is skipped.
        if (getWinningContext()?.impressionUrl == null) {
            getAdapterListener().onAdLoadFailed(AdLoadFailure(AdAdapterLoadErrors.NO_FILL, "HB interstitial missing load data"))
            return
        }
        super.loadAd(activity)
    }
}
