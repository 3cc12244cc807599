/*
 * Adapts a Tobid native ad to the host's BannerAd contract. loadAd stores the activity and
 * lifecycle callback and asks TobidAdFactory to start a native load whose result goes to the
 * callback. show later takes the first loaded ad data, connects interaction and dislike listeners
 * to the same callback, renders it and returns the express view. The nested listeners hold the
 * callback only weakly and turn SDK events into callback calls. Sizes come from BannerSizes using
 * the payload's disableAdaptiveBanners flag.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import ad.errors.AdAdapterShowError
import ad.events.AdError
import ad.renderer.AdLifecycleListener
import ad.renderer.BannerAd
import ad.renderer.LoadState2
import ad.renderer.RenderParams
import ad.request.LegislationData
import adapters.ErrorMapper
import android.app.Activity
import android.view.View
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.api.core.BannerAdSizes
import com.ixtenix.inventory.navidad.AppServices
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.models.AdInfo
import com.velrilio.sdk.natives.WMNativeAd
import com.velrilio.sdk.natives.WMNativeAdData
import java.lang.ref.WeakReference
import adapters.BannerSizes

class TobidNativeAdapter(
    private val appServices: AppServices,
    private val placements: Map<String, String>,
    private val payload: Map<String, Any>
) : BannerAd {

    /**
     * Parsed on first use rather than at construction; tobidData is first read by loadAd or
     * showAd.
     */
    private val tobidData by lazy {
        TobidData.factory.create(placements)
    }
    private val payloadData by lazy {
        TobidPayloadData.fromMap(payload)
    }
    /**
     * Set only by loadAd; show and destroy read these lateinit fields, so calling either one
     * before loadAd throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    private lateinit var callback: AdLifecycleListener

    private lateinit var nativeAd: WMNativeAd
    /**
     * Holds the entry chosen in show; it is the object that gets listeners, is rendered and
     * supplies the returned view.
     */
    private lateinit var nativeAdData: WMNativeAdData

    override fun destroy() {
        nativeAd.destroy()
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdLifecycleListener,
        params: RenderParams
    ) {
        this.activity = activity
        this.callback = callback

        nativeAd = TobidAdFactory.createNativeAd(
            activity = activity,
            placementData = tobidData,
            appServices = appServices,
            disableAdaptiveBanners = payloadData.disableAdaptiveBanners,
            listener = TobidNativeLoadListener(callback)
        )
    }

    override fun showAd(
        activity: Activity,
        legislationData: LegislationData,
        onResolution: (LoadState2) -> Unit,
        onPrivacy: (AdError) -> Unit
    ) {
        // showAd only starts the shared SDK and reports the outcome; displaying happens in show().
        TobidAdFactory.initSdk(activity.applicationContext, tobidData, onResolution, legislationData)
    }

    override fun getBannerSize(activity: Activity): BannerAdSizes {
        val size = BannerSizes.computeBannerSize(activity, appServices, payloadData.disableAdaptiveBanners)
        // The height comes from the computed banner size and is written onto the MAX_ADAPTIVE
        // instance that is returned.
        return BannerAdSizes.MAX_ADAPTIVE.apply {
            this.heightDp = size.height
        }
    }

    override fun getAdaptiveSize(activity: Activity): BannerAdSizes {
        val size = BannerSizes.computeBannerSize(activity, appServices, payloadData.disableAdaptiveBanners)
        // Unlike getBannerSize, both width and height are copied from the computed size, here onto
        // NORMAL.
        return BannerAdSizes.NORMAL.apply {
            this.widthDp = size.width
            this.heightDp = size.height
        }
    }

    override fun show(): View? {
        // Only the first entry of the loaded list is used; an empty list reports AD_NOT_READY to
        // the callback and returns null without pausing.
        nativeAd.nativeADDataList.firstOrNull()
            ?.apply { nativeAdData = this }
            ?: run {
                callback.setShowListener(
                    AdAdapterShowError(AdAdapterShowErrors.AD_NOT_READY, "Ad is not ready")
                )
                return null
            }
        // pause comes before the listeners are attached and rendering starts; the click and
        // dislike listeners later call resume or release on the same callback.
        callback.pause()

        nativeAdData.setInteractionListener(TobidNativeInteractionListener(callback))
        nativeAdData.setDislikeInteractionCallback(activity, TobidDislikeListener(callback))

        nativeAdData.render()

        return when {
            // Only express ads yield a view; other ad data is still rendered, but null is
            // returned.
            nativeAdData.isExpressAd -> nativeAdData.expressAdView
            else -> null
        }
    }

    class TobidNativeLoadListener(
        callback: AdLifecycleListener
    ) : WMNativeAd.NativeAdLoadListener {
        /**
         * Weak reference, so this listener does not keep the callback alive; events that arrive
         * after it is collected are dropped.
         */
        private val callbackRef = WeakReference(callback)

        override fun onFeedAdLoad(placementId: String) {
            callbackRef.get()?.load()
        }

        override fun onError(error: WindMillError, placementId: String) {
            callbackRef.get()?.setLoadListener(ErrorMapper.toLoadError(error))
        }
    }

    class TobidNativeInteractionListener(
        callback: AdLifecycleListener
    ) : WMNativeAdData.NativeAdInteractionListener {
        private val callbackRef = WeakReference(callback)

        override fun onADExposed(adInfo: AdInfo) {
            // Exposure is reported as the ad event; a click maps to resume, and an SDK error maps
            // to a show error.
            callbackRef.get()?.onAdEvent()
        }

        override fun onADRenderSuccess(adInfo: AdInfo, view: View, width: Float, height: Float) {
            //no-op
        }

        override fun onADClicked(adInfo: AdInfo) {
            callbackRef.get()?.resume()
        }

        override fun onADError(adInfo: AdInfo, error: WindMillError) {
            callbackRef.get()?.setShowListener(ErrorMapper.toShowError(error))
        }
    }

    class TobidDislikeListener(
        callback: AdLifecycleListener
    ) : WMNativeAdData.DislikeInteractionCallback {

        private val callbackRef = WeakReference(callback)

        override fun onSelected(position: Int, value: String, enforce: Boolean) {
            // Only an enforced dislike selection releases the ad; a plain selection, a cancel or a
            // show does nothing.
            if (enforce) {
                callbackRef.get()?.release()
            }
        }

        override fun onCancel() {
            //no-op
        }

        override fun onShow() {
            //no-op
        }
    }
}
