/*
 * Feeds a header-bidding rewarded ad through the external rewarded adapter, using an RtbContext
 * for its creative URL, bid id, price and tracking data. The context is set by forwardAdInfo when
 * present and otherwise found once by ad unit id; getWinningContext resolves which one applies and
 * all other methods go through it. loadAd requires a usable context unless the config uses the
 * HB_LOADER factory, showAd validates it again before showing, and onAdLoaded records the winning
 * price.
 */
package com.ixtenix.inventory.navidad.adapters.external.bidding

import android.app.Activity

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.external.ExternalRewardedAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdContext
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.selection.RtbContextMatcher
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig

import adconfig.AdConfig
import ads.events.AdAdapterListener
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import app.bidding.AdAdapterContext
import proxy.BidderProxy
import proxy.FullscreenAdapterProxy
import app.ads2.RtbBidRequester

internal class ExternalBiddingRewardedAdapter(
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
) : ExternalRewardedAdapter(
    configuration,
    waitForMaster,
    requestTtl,
    visibilityConfigList,
    appServices,
    taskExecutorService,
    dispatcher, proxy
), RtbAdContext, RtbDataConsumerAdapter {
    /**
     * Resolved on first use and kept, even when no context matched, so the lookup never runs
     * twice.
     */
    private val fallbackContext: Lazy<RtbContext?> = lazy { RtbContextMatcher.findRtbContext(getAdUnitId(), this) }
    /**
     * Only forwardAdInfo assigns this; once set, it overrides the fallback.
     */
    private var rtbContext: RtbContext? = null

    override fun getBidders(): Map<*, *>? = payload.bidders
    /**
     * Fails fast in order: missing context, then missing impression URL, then expired bid. Only a
     * bid passing all three reaches super.showAd, and expiry alone is reported via postError.
     */
    override fun showAd(activity: Activity) {
        when {
            getWinningContext() == null ->
                getAdapterListener().onAdShowFailed(AdShowFailure(AdAdapterShowErrors.AD_NOT_READY, "HB rewarded bid is not valid."))
            getWinningContext()?.impressionUrl == null ->
                getAdapterListener().onAdShowFailed(AdShowFailure(AdAdapterShowErrors.OTHER, "HB rewarded missing creative."))
            getWinningContext()?.isExpired() == true ->
                postError(AdShowFailure(AdAdapterShowErrors.AD_EXPIRED, "HB rewarded ad bid expiration reached."))
            else -> super.showAd(activity)
        }
    }

    override fun createShowParams(): AdAdapterContext {
        // Built when showing rather than when requesting; a null URL yields null markup, and the
        // bid id may be empty.
        return AdAdapterContext.Markup(getWinningContext()?.impressionUrl, getBidId())
    }

    override fun getBidFormat(): AdConfig {
        throw NullPointerException()
    }

    override fun onAdLoaded() {
        // Unlike the banner and interstitial adapters, the price is captured on load, then
        // finishSelection is called; it is null if any bid link is missing.
        adScore = getWinningContext()?.seatBid?.bid?.firstOrNull()?.price
        finishSelection()
    }

    /**
     * Empty string when the context, first bid or ext bid id is missing.
     */
    private fun getBidId(): String = getWinningContext()?.seatBid?.bid?.firstOrNull()?.ext?.bidId.orEmpty()
    private fun getDefaultContext(): RtbContext? = fallbackContext.value

    override fun forwardAdInfo(data: Map<*, *>?) {
        super.forwardAdInfo(data)
        // The parent handles the data first; only an RtbContext value then replaces rtbContext,
        // and any other value keeps the current one.
        val context = data?.get("Amazon")
        (if (context is RtbContext) context else null)?.let {
            rtbContext = it
        }
    }

    override fun getWinningContext(): RtbContext? = rtbContext ?: getDefaultContext()
    /**
     * Falls back to the inherited extras when no context exists or it returns null tracking
     * params.
     */
    override fun getAdExtras(): Map<*, *>? = getWinningContext()?.buildTrackingParams() ?: super.getAdExtras()

    override suspend fun getRtbImpressionExtension(activity: Activity): Any? {
        throw NullPointerException()
    }

    override fun getKeyValueTargeting(): Map<String, Any> {
        val map = HashMap<String, Any>()
        // Empty map without a threshold; otherwise kvtT carries it as a Double.
        payload.priceThreshold?.let { map["kvtT"] = it.toDouble() }
        return map
    }

    override fun loadAd(activity: Activity) {
        // HB_LOADER configs load without any context; every other config reports NO_FILL and skips
        // super.loadAd when there is no impression URL.
        if (configuration.factoryImpl != AdAdapterFactoryImpls.HB_LOADER.toString()) {
            if (getWinningContext()?.impressionUrl == null) {
                getAdapterListener().onAdLoadFailed(AdLoadFailure(AdAdapterLoadErrors.NO_FILL, "HB rewarded missing load data"))
                return
            }
        }
        super.loadAd(activity)
    }
}
