/*
 * Runs a rewarded ad from a real-time bid. Bidder payloads come from the adapter payload, and the
 * winning bid context is resolved once from the selection context. Loading and showing both depend
 * on that context: a load needs an impression URL, and a show checks that the context exists, then
 * that it has a URL, then that it has not expired, before handing off to the parent adapter. The
 * score, render parameters and bid id are read from the first bid of the context's seat bid.
 */
package com.ixtenix.inventory.navidad.adapters.bidding

import android.app.Activity
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.external.ExternalAdapterCommons
import com.ixtenix.inventory.navidad.adapters.external.ExternalBidderFactory
import com.ixtenix.inventory.navidad.adapters.external.ExternalRewardedAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.RtbBidderProvider
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.core.selection.findWinningContext
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import app.ads.adapter.AdCallbacks
import errors.AdAdapterShowError
import errors.AdLoadError
import app.ads.filters.AdapterFilter
import ad.renderer.AdDataSource
import ad.renderer.InterstitialAd
import ad.renderer.RenderParams
import ad.request.CreativeApi
import ads.rtb.render.RtbImpressionTracker

class ExternalBiddingRewardedAdapter(
    private val configuration: NavidAdConfig.AdAdapterConfig,
    isCacheable: Boolean,
    maxCacheSize: Int,
    adapterFilters: List<AdapterFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    dispatcher: AdCallbacks,
    proxy: InterstitialAd,
    private val bidderProxy: AdDataSource,
    private val payload: RtbAdapterPayload,
    private val tracker: RtbImpressionTracker
) : ExternalRewardedAdapter(
    configuration, isCacheable, maxCacheSize, adapterFilters,
    appServices, taskExecutorService, dispatcher, proxy
), RtbBidderProvider, RtbDataConsumerAdapter {

    override val bidderPayloads: Map<String, RtbBidderPayload>
        get() = payload.bidders

    /**
     * Lazy means this is worked out once, on first access. If selectionContext is null at that
     * moment, the value stays null for the adapter's lifetime.
     */
    override val rtbContext: RtbContext? by lazy {
        selectionContext?.let { findWinningContext(it, this) }
    }

    override fun loadAd(activity: Activity) {
        // The safe call also makes a null context fail here as NO_FILL.
        if (rtbContext?.impressionUrl == null) {
            callback.setLoadListener(AdLoadError(AdAdapterLoadErrors.NO_FILL, "HB rewarded missing load data"))
            return
        }
        super.loadAd(activity)
    }

    override fun presentAd(activity: Activity) {
        // The order of these checks sets which error is reported. A missing context gives
        // AD_NOT_READY before the URL check runs, and expiry is only tested once both exist.
        if (rtbContext == null) {
            callback.setShowListener(
                AdAdapterShowError(AdAdapterShowErrors.AD_NOT_READY, "HB rewarded bid is not valid.")
            )
            return
        }
        if (rtbContext?.impressionUrl == null) {
            callback.setShowListener(AdAdapterShowError(AdAdapterShowErrors.OTHER, "HB rewarded missing creative."))
            return
        }
        if (rtbContext?.isExpired == true) {
            // Unlike the two checks above, expiry is reported through postError rather than the
            // show listener.
            postError(AdAdapterShowError(AdAdapterShowErrors.AD_EXPIRED, "HB rewarded ad bid expiration reached."))
            return
        }

        super.presentAd(activity)
    }

    override fun onAdLoaded() {
        // The score becomes null when the seat bid has no bids.
        score = rtbContext?.seatBid?.bid?.firstOrNull()?.price
        notifyDismissed()
    }

    override fun getRequestParams(): RenderParams {
        // A missing bid id is passed through as the empty string from getBidId.
        return RenderParams.RenderParamsImpl(rtbContext?.impressionUrl, getBidId())
    }

    override fun getCreativeApis(): CreativeApi = bidderProxy.config

    override fun getExtras(): Map<String, String> {
        // Parent extras are used only when the tracking map is null, so an empty map still
        // replaces them.
        return rtbContext?.adTrackingMap ?: super.getExtras()
    }

    override suspend fun collectRtbData(activity: Activity): Map<String, Any> {
        var impressionData: Map<String, Any> = emptyMap()
        // When the data source is ready, the fetch runs inside the initialization block. The
        // variable keeps its empty default unless that block assigns it before the return.
        if (bidderProxy.isReady) {
            ExternalAdapterCommons.initializeAndExecute(
                activity,
                proxy,
                adapterName,
                ExternalBidderFactory.buildIbaConsent(adapterName, isIba, appServices.legislationService),
                appServices.legislationService,
                callback
            ) {
                impressionData = bidderProxy.fetchInfo(activity)
            }
        } else {
            impressionData = bidderProxy.fetchInfo(activity)
        }
        return impressionData
    }

    override fun getCustomData(): Map<String, Any> {
        val result = hashMapOf<String, Any>()
        // The threshold is stored as a Double. When it is null the key is left out, and the map
        // comes back empty.
        payload.priceThreshold?.let { result[KEY_PRICE_THRESHOLD] = it.toDouble() }
        return result
    }

    /**
     * This returns an empty string when there is no context, no seat bid, no first bid or no ext.
     */
    private fun getBidId() = rtbContext?.seatBid?.bid?.firstOrNull()?.ext?.bidId ?: ""

    companion object {
        private const val KEY_PRICE_THRESHOLD = "kvtT"
    }
}
