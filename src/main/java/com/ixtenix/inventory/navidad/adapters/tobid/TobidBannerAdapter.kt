/*
 * Wraps a Tobid banner view behind BannerAd: loadAd keeps the lifecycle listener and builds the
 * view through TobidAdFactory, showAd starts the SDK, and show hands a ready view to the host.
 * BannerListener receives SDK events through a weak reference to the adapter and forwards them to
 * that listener. Sizing follows isFixedSize and a banner height that the factory caches on each
 * successful load.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.VisibleForTesting
import ad.events.AdError
import ad.renderer.AdLifecycleListener
import ad.renderer.BannerAd
import ad.renderer.LoadState2
import ad.renderer.RenderParams
import ad.request.LegislationData
import errors.AdAdapterShowError
import adapters.ErrorMapper
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.api.core.BannerAdSizes
import com.ixtenix.inventory.navidad.AppServices
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.banner.WMBannerAdListener
import com.velrilio.sdk.banner.WMBannerView
import com.velrilio.sdk.models.AdInfo
import java.lang.ref.WeakReference

internal class TobidBannerAdapter(
        private val appServices: AppServices,
        private val placements: Map<String, String>,
        private val payload : Map<String, Any?>
) : BannerAd {

    /**
     * Set only in loadAd, and read by show() and by the listener, so calling show() before loadAd
     * throws for an uninitialized lateinit property.
     */
    private lateinit var proxyCallback: AdLifecycleListener
    private var bannerView: WMBannerView? = null

    private val tobidData by lazy {
        TobidData.fromMap(placements)
    }

    private val payloadData by lazy {
        TobidPayloadData.fromMap(payload)
    }

    override fun destroy() {
        bannerView?.destroy()
        bannerView = null
    }

    override suspend fun loadAd(activity : Activity, callback: AdLifecycleListener, params: RenderParams) {
        proxyCallback = callback
        // The listener holds the adapter only weakly, so the SDK view does not keep this adapter
        // reachable.
        bannerView = TobidAdFactory.createBannerView(activity, tobidData, isFixedSize(), BannerListener(WeakReference(this)))
    }

    override fun showAd(activity : Activity, legislationData: LegislationData, onResolution: (LoadState2) -> Unit, onPrivacy: (AdError) -> Unit) {
        val context = activity.applicationContext
        TobidAdFactory.initSdk(context, tobidData, onResolution, legislationData)
    }

    /**
     * heightDp is written into MAX_ADAPTIVE itself before it is returned, using the height
     * measured in onAdLoadSuccess.
     */
    override fun getBannerSize(activity : Activity) = BannerAdSizes.MAX_ADAPTIVE.apply {
        heightDp = TobidAdFactory.getCachedBannerHeight()
    }

    override fun getAdaptiveSize(activity : Activity) = if (isFixedSize()) {
        BannerAdSizes.NORMAL
    } else {
        BannerAdSizes.FIT_PARENT
    }

    /**
     * True if any of three holds: adaptive banners are disabled in settings, disabled by the
     * payload, or unsupported. For example, if they are enabled and supported but
     * disableAdaptiveBanners is set, this gives true and getAdaptiveSize returns NORMAL.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isFixedSize() = !appServices.networkService.settings.isAdaptiveBannerEnabled()
            || payloadData.disableAdaptiveBanners || !appServices.networkService.settings.isAdaptiveBannerSupported()

    /**
     * Returns null and reports AD_NOT_READY when there is no view or it is not ready. If the view
     * is ready but has no rootView, null is returned and nothing is reported.
     */
    override fun show(): View? {
        bannerView?.let {
            if (it.isReady) {
                proxyCallback.pause()
                return bannerView?.rootView?.apply {
                    setBackgroundColor(context.resources.getColor(android.R.color.white))
                    layoutParams =
                        RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                }
            }
        }

        proxyCallback.setShowListener(AdAdapterShowError(AdAdapterShowErrors.AD_NOT_READY, "Ad is not ready"))
        return null
    }

    internal class BannerListener(private val adapterRef : WeakReference<TobidBannerAdapter>) : WMBannerAdListener {

        /**
         * Resolved once, on the first event; if the adapter was already collected, it stays null
         * and every later event is dropped.
         */
        private val callback by lazy {
            adapterRef.get()?.proxyCallback
        }

        override fun onAdAutoRefreshFail(error : WindMillError, placementId : String) {
        }

        override fun onAdAutoRefreshed(adInfo: AdInfo) {
        }

        override fun onAdClicked(adInfo: AdInfo) {
            callback?.resume()
        }

        override fun onAdClosed(adInfo: AdInfo) {
            adapterRef.get()?.bannerView?.removeAllViews()
            callback?.release()
        }

        override fun onAdLoadError(error: WindMillError, placementId: String) {
            callback?.setLoadListener(ErrorMapper.toLoadError(error))
        }

        override fun onAdLoadSuccess(placementId: String) {
            // The height is measured before load() is reported, so a host that calls getBannerSize
            // after the load gets the newly cached value.
            adapterRef.get()?.bannerView?.rootView?.let {
                TobidAdFactory.measureBannerHeight(it)
            }
            callback?.load()
        }

        override fun onAdShown(adInfo: AdInfo) {
            callback?.onAdEvent()
        }
    }
}
