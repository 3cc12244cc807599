/*
 * Adapts an external banner network to header bidding. The winning RTB context is looked up once
 * from the selection context. It controls whether the ad can load and show, and it supplies the
 * impression URL and bid id used for rendering. The first bid's price becomes the score. Before an
 * auction, collectRtbData gathers impression data from the bidder data source, first running
 * consent-aware initialization when that source reports ready. Selection must finish before
 * rtbContext is first read.
 */
package com.ixtenix.inventory.navidad.adapters.bidding

import android.app.Activity
import android.view.View
import aderrors.AdAdapterShowError
import aderrors.AdLoadError
import ad.renderer.AdDataSource
import ad.renderer.BannerAd
import ad.renderer.RenderParams
import ad.request.CreativeApi
import app.ads.adapter.AdCallbacks
import app.ads.filters.AdapterFilter
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.external.ExternalAdapterCommons
import com.ixtenix.inventory.navidad.adapters.external.ExternalBannerAdapter
import com.ixtenix.inventory.navidad.adapters.external.ExternalBidderFactory
import com.ixtenix.inventory.navidad.adapters.rtb.RtbBidderProvider
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.core.selection.SelectionUtils
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import ads.rtb.render.RtbImpressionTracker

class ExternalBiddingBannerAdapter(
    private val configuration: NavidAdConfig.AdAdapterConfig,
    cacheable: Boolean, timeoutSeconds: Int, priority: Int, timeoutMillis: Int, filters: List<AdapterFilter>,
    appServices: AppServices, taskExecutorService: TaskExecutor, dispatcher: AdCallbacks,
    proxy: BannerAd,
    private val bidderProxy: AdDataSource,
    private val payload: RtbAdapterPayload,
    private val tracker: RtbImpressionTracker
) : ExternalBannerAdapter(
    configuration, cacheable, timeoutSeconds, priority, timeoutMillis, filters,
    appServices, taskExecutorService, dispatcher, proxy
), RtbBidderProvider, RtbDataConsumerAdapter {

    /**
     * Lazy means the lookup runs only once. If selectionContext is still null on that first read,
     * the context stays null for this adapter's whole life, and every later load fails as no fill.
     */
    override val rtbContext: RtbContext? by lazy {
        selectionContext?.let {
            SelectionUtils.findWinningContext(
                it,
                this
            )
        }
    }

    override val bidderPayloads: Map<String, RtbBidderPayload>
        get() = payload.bidders

    override fun loadAd(activity: Activity) {
        // Without an impression URL there is nothing to render, so the load is reported as no fill
        // and the parent load never starts.
        if (rtbContext?.impressionUrl == null) {
            proxyListener.postLoadError(AdLoadError(AdAdapterLoadErrors.NO_FILL, "HB banner missing load data"))
        } else {
            super.loadAd(activity)
        }
    }

    override fun getBannerView(): View? {
        // Checks run in order: missing bid, then missing creative, then expiry. Only a present,
        // complete, unexpired bid reaches the parent's view, and each failing case returns null
        // after posting its error.
        return when {
            rtbContext == null -> {
                proxyListener.postShowError(AdAdapterShowError(AdAdapterShowErrors.AD_NOT_READY, "HB banner bid is not valid."))
                null
            }
            rtbContext?.impressionUrl == null -> {
                proxyListener.postShowError(AdAdapterShowError(AdAdapterShowErrors.OTHER, "HB banner missing creative."))
                null
            }
            rtbContext?.isExpired() == true -> {
                postError(AdAdapterShowError(AdAdapterShowErrors.AD_EXPIRED, "HB banner ad bid expiration reached."))
                null
            }
            else -> super.getBannerView()
        }
    }

    override fun getCreativeApis(): CreativeApi? = bidderProxy.creativeApi()

    /**
     * Pairs the winning impression URL with the id of the first bid, so both render values come
     * from the same bid.
     */
    override fun getAdParams(): RenderParams = RenderParams.Bid(rtbContext?.impressionUrl, bidId())

    override fun onAdLoaded() {
        // Only the first bid in the seat bid sets the score, and a missing price passes null.
        setScore(rtbContext?.seatBid?.bid?.firstOrNull()?.price)
        notifyDismissed()
    }

    fun bidId(): String =
        rtbContext?.seatBid?.bid?.firstOrNull()?.ext?.bidId ?: ""

    /**
     * When the winning context has a tracking map, it replaces the parent's filter parameters
     * entirely rather than merging with them.
     */
    override fun getFilterParams(): Map<String, String> =
        rtbContext?.adTrackingMap ?: super.getFilterParams()

    override val customData: Map<String, Any>
        get() {
            // A new map is built on every read. It stays empty when the payload has no price
            // threshold.
            val map = HashMap<String, Any>()

            payload.priceThreshold?.let {
                map["kvtT"] = it.toDouble()
            }

            return map
        }

    override suspend fun collectRtbData(activity: Activity): Map<String, Any> {
        var impressionData = emptyMap<String, Any>()

        // A ready bidder source fetches inside the shared initialize-and-execute helper, using IBA
        // consent built from this adapter's name and setting. Otherwise it fetches directly with
        // no initialization.
        if(bidderProxy.isReady()) {
            val name = adapterName
            val ibaAllowed = isIbaEnabled
            val legislation = ExternalBidderFactory.buildIbaConsent(
                name,
                ibaAllowed,
                appServices.legislationService
            )

            val legislationService = appServices.legislationService

            ExternalAdapterCommons.initializeAndExecute(
                activity,
                adProxy,
                name,
                legislation,
                legislationService,
                proxyListener
            ) {
                impressionData = bidderProxy.fetchInfo(activity)
            }
        } else {
            impressionData = bidderProxy.fetchInfo(activity)
        }

        // Stays the empty map unless one of the fetch calls above assigned it.
        return impressionData
    }
}
