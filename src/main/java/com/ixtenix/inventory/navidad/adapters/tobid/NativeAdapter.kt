/*
 * Adapts an SDK native ad to the bidding adapter interface, sized like a banner. loadAd records
 * the activity and callback and has WindMillSdk create and load the native ad, with a load
 * listener that reports success or failure. show takes the first loaded ad data and attaches
 * listeners that forward exposure, clicks, render errors and forced dismissal. It then renders the
 * ad and returns the express view if there is one. Every listener holds the callback only weakly.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import android.app.Activity
import android.view.View
import ads.errors.AdShowFailure
import ads.model.AdSize
import ads.model.LegislationData
import app.bidding.Adapter
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import app.bidding.InitStatus
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.navidad.AppServices
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.models.AdInfo
import com.velrilio.sdk.natives.WMNativeAd
import com.velrilio.sdk.natives.WMNativeAdData
import com.velrilio.sdk.natives.WMNativeAdLoadListener
import java.lang.ref.WeakReference

class NativeAdapter(
    private val appServices: AppServices,
    private val placements: Map<String, Any?>,
    private val payload: Map<String, Any>,
    private val adaptiveBanners: Boolean = true
) : Adapter {
    private val tobidData: TobidData by lazy { TobidData.fromPlacements(placements) }
    val payloadData: TobidPayloadData by lazy { TobidPayloadData.fromPayload(payload) }

    private class DislikeCallback(callback: AdAdapterCallback) :
        WMNativeAdData.WMDislikeInteractionCallback {
        private val callbackRef = WeakReference(callback)

        override fun onShow() {
        }

        override fun onSelected(
            position: Int,
            value: String?,
            enforce: Boolean
        ) {
            // Only a dislike selection with enforce set is reported as a close; other selections,
            // onShow and onCancel report nothing.
            if (enforce) {
                callbackRef.get()?.onClosed()
            }
        }

        override fun onCancel() {
        }
    }

    private class NativeInteractionListener(callback: AdAdapterCallback) :
        WMNativeAdData.NativeAdInteractionListener {
        private val callbackRef = WeakReference(callback)

        override fun onADExposed(adInfo: AdInfo?) {
            callbackRef.get()?.onShown()
        }

        override fun onADRenderSuccess(
            adInfo: AdInfo?,
            view: View?,
            width: Float,
            height: Float
        ) {
        }

        override fun onADClicked(adInfo: AdInfo?) {
            callbackRef.get()?.onClicked()
        }

        override fun onADError(
            adInfo: AdInfo?,
            error: WindMillError
        ) {
            callbackRef.get()?.onShowFailed(TobidErrorMapper.toShowError(error))
        }
    }

    private class NativeLoadListener(callback: AdAdapterCallback) : WMNativeAdLoadListener {
        private val callbackRef = WeakReference(callback)

        override fun onFeedAdLoad(
            adList: MutableList<WMNativeAdData>,
            placementId: String?
        ) {
            // Reports success without looking at the list; an empty list only shows up later, when
            // show reports AD_NOT_READY.
            callbackRef.get()?.onLoaded()
        }

        override fun onError(
            error: WindMillError,
            placementId: String
        ) {
            callbackRef.get()?.onLoadFailed(TobidErrorMapper.toLoadError(error))
        }
    }

    /**
     * These four are assigned only in loadAd, and show and destroy read them, so both depend on
     * loadAd having run first.
     */
    private lateinit var nativeAd: WMNativeAd
    private lateinit var nativeAdData: WMNativeAdData
    private lateinit var proxyCallback: AdAdapterCallback
    private lateinit var activity: Activity

    override fun initializeSdk(
        activity: Activity,
        data: LegislationData,
        onResolution: (InitStatus) -> Unit,
        onPrivacy: (InitStatus) -> Unit
    ) {
        WindMillSdk.initSdk(
            context = activity.applicationContext,
            tobidData = tobidData,
            onResolution = onResolution,
            data = data
        )
    }

    override fun getBannerSize(activity: Activity): AdSize {
        val size =
            TobidBannerSize.getBannerSize(
                activity = activity,
                appServices = appServices,
                disableAdaptiveBanners = payloadData.disableAdaptiveBanners
            )
        return AdSize.ExactAdSize(size.width, size.height)
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdAdapterCallback,
        adapterContext: AdAdapterContext?
    ) {
        this.activity = activity
        proxyCallback = callback
        nativeAd =
            WindMillSdk.createNative(
                placementData = tobidData,
                activity = activity,
                appServices = appServices,
                disableAdaptiveBanners = adapterContext?.providerDescriptor()?.isEnabled != true,
                listener = NativeLoadListener(callback)
            )
    }

    override fun show(): View? {
        // Only the first item is used, which matches the single ad that WindMillSdk.createNative
        // requests.
        val ad = nativeAd.nativeADDataList.firstOrNull()
        if (ad == null) {
            proxyCallback.onShowFailed(
                AdShowFailure(
                    code = AdAdapterShowErrors.AD_NOT_READY,
                    message = "Ad is not ready"
                )
            )
            return null
        }
        nativeAdData = ad
        // Reported before the listeners are attached and rendering starts; onShown follows later
        // from onADExposed.
        proxyCallback.onShowing()
        nativeAdData.setInteractionListener(NativeInteractionListener(proxyCallback))
        nativeAdData.setDislikeInteractionCallback(activity, DislikeCallback(proxyCallback))
        nativeAdData.render()
        // A non-express ad returns null even though onShowing has already been reported for it.
        return if (nativeAdData.isExpressAd()) {
            nativeAdData.expressAdView
        } else {
            null
        }
    }

    /**
     * Returns the constructor flag, which defaults to true and is independent of the payload and
     * context settings used for sizing.
     */
    override fun isAdaptive(): Boolean = adaptiveBanners

    override fun destroy() {
        nativeAd.destroy()
    }
}
