/*
 * Adapts a header-bidding interstitial onto the external interstitial adapter. The winning RTB
 * context is looked up once and then drives loading, showing, render parameters, the bid price and
 * tracking data. Load and show are refused through failure callbacks when the context or its
 * impression URL is missing, or when the bid has expired. Otherwise the base adapter does the
 * work. Bidder payloads and the price threshold come from payload, while creative APIs and
 * impression-extension data come from bidderProxy.
 */
package com.ixtenix.inventory.navidad.adapters.bidding

import app.ads.adapter.AdCallbacks
import aderrors.AdAdapterShowError
import aderrors.AdLoadError
import app.ads.filters.AdapterFilter
import ad.renderer.AdDataSource
import ad.renderer.InterstitialAd
import ad.renderer.RenderParams
import ad.request.CreativeApi
import android.app.Activity
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.external.ExternalAdapterCommons
import com.ixtenix.inventory.navidad.adapters.external.ExternalBidderFactory
import com.ixtenix.inventory.navidad.adapters.external.ExternalInterstitialAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.RtbBidderProvider
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.core.selection.findWinningContext
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import ads.rtb.render.RtbImpressionTracker

internal class ExternalBiddingInterstitialAdapter(
    val config: NavidAdConfig.AdAdapterConfig,
    reportingEnabled: Boolean,
    priority: Int,
    filters: List<AdapterFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    dispatcher: AdCallbacks,
    proxy: InterstitialAd,
    val bidderProxy: AdDataSource,
    val payload: RtbAdapterPayload,
    val tracker: RtbImpressionTracker
) : ExternalInterstitialAdapter(
    config,
    reportingEnabled,
    priority,
    filters,
    appServices,
    taskExecutorService,
    dispatcher,
    proxy
), RtbBidderProvider, RtbDataConsumerAdapter {

    /**
     * Lazy, so the winning context is computed on first access and cached. If rtbBidInfo is null
     * at that moment, the null result is cached too.
     */
    override val rtbContext: RtbContext? by lazy { rtbBidInfo?.findWinningContext(this) }

    override val bidderPayloads: Map<String, RtbBidderPayload>
        get() = payload.bidders

    override val extraParams: Map<String, Any>
        get() = HashMap<String, Any>().also {
            // A fresh map is built on each read, and it holds "kvtT" only when priceThreshold is
            // non-null. Otherwise the map is empty.
            payload.priceThreshold?.let { price -> it["kvtT"] = price.toDouble() }
        }

    /**
     * Only the first bid is used, and any null link in the chain gives an empty string.
     */
    private fun findBidId(): String = rtbContext?.seatBid?.bid?.firstOrNull()?.ext?.bidId ?: ""

    override fun loadAd(activity: Activity) {
        // A null rtbContext also fails this check, so a missing context and a missing URL both
        // report NO_FILL without calling the base load.
        if (rtbContext?.impressionUrl == null) proxyListener.onLoadFailed(
            AdLoadError(AdAdapterLoadErrors.NO_FILL, "HB interstitial missing load data")
        ) else super.loadAd(activity)
    }

    override fun showAd(activity: Activity) {
        // The checks run in order: missing context, then missing creative URL, then expiry. Only
        // expiry goes through reportShowFailure instead of calling onShowFailed directly.
        when {
            rtbContext == null -> proxyListener.onShowFailed(AdAdapterShowError(AdAdapterShowErrors.AD_NOT_READY, "HB interstitial bid is not valid."))
            rtbContext?.impressionUrl == null -> proxyListener.onShowFailed(AdAdapterShowError(AdAdapterShowErrors.OTHER, "HB interstitial missing creative."))
            rtbContext?.isExpired() == true -> reportShowFailure(AdAdapterShowError(AdAdapterShowErrors.AD_EXPIRED, "HB interstitial ad bid expiration reached."))
            else -> super.showAd(activity)
        }
    }

    override val adParams: RenderParams
        get() = RenderParams.RenderParamsImpl(rtbContext?.impressionUrl, findBidId())

    override val creativeApis2: CreativeApi
        get() = bidderProxy.config

    override fun onAdLoaded() {
        // Plain let, not ?.let, so updateBidPrice is still called with null when no bid or price
        // exists. The price is set before onLoadSuccess reports the load.
        rtbContext?.seatBid?.bid?.firstOrNull()?.price.let { updateBidPrice(it) }
        onLoadSuccess()
    }

    override suspend fun getRtbImpressionExtension(activity: Activity): Map<String, Any> {
        // When the SDK needs initialising, fetchInfo runs inside the block passed to
        // initializeAndExecute, and its result is captured in impressionData. If that block has
        // not run when the call returns, an empty map is returned.
        return if (bidderProxy.requiresSdkInit()) {
            val adProxy = adProxy
            val networkId = adNetworkId
            val consent = ExternalBidderFactory.buildIbaConsent(adNetworkId, isIbaEnabled(), appServices.legislationService)
            val listener = appServices.legislationService
            val proxyListener = proxyListener
            var impressionData: Map<String, Any> = emptyMap()
            val externalAdapterCommons = ExternalAdapterCommons
            externalAdapterCommons.initializeAndExecute(activity, adProxy, networkId, consent, listener, proxyListener) { impressionData = bidderProxy.fetchInfo(activity) }
            impressionData
        } else bidderProxy.fetchInfo(activity)
    }

    /**
     * The winning context's ad tracking map replaces the base info, which is used only when the
     * context or its map is null.
     */
    override val additionalInfo: Map<String, String>
        get() = rtbContext?.adTrackingMap ?: super.additionalInfo
}
