/*
 * Adapts a Tobid interstitial to InterstitialAd: loadAd keeps the listener and creates the ad
 * through TobidAdFactory, showAd starts the SDK, and show plays a ready ad inside a
 * FullscreenHost. InterstitialListener forwards SDK events to the kept listener through a weak
 * reference and dismisses the host when the ad closes.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import android.app.Activity
import ad.events.AdError
import ad.renderer.AdLifecycleListener
import ad.renderer.InterstitialAd
import ad.renderer.LoadState2
import ad.renderer.RenderParams
import ad.request.LegislationData
import errors.AdAdapterShowError
import adapters.ErrorMapper
import adapters.FullscreenHost
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.interstitial.WMInterstitialAd
import com.velrilio.sdk.interstitial.WMInterstitialAdListener
import com.velrilio.sdk.models.AdInfo
import java.lang.ref.WeakReference
import java.util.HashMap

internal class TobidInterstitialAdapter(private val placements: Map<String, String>) : InterstitialAd {

    private val tobidData by lazy {
        TobidData.fromMap(placements)
    }

    private var interstitialAd: WMInterstitialAd? = null
    /**
     * Cleared by destroy, but InterstitialListener caches its own copy on its first event, so
     * clearing this field does not silence a listener that has already resolved it.
     */
    private var callback: AdLifecycleListener? = null
    /**
     * Kept only so onInterstitialAdClosed can dismiss the host that show created.
     */
    private var renderHolder: FullscreenHost? = null

    override fun destroy() {
        interstitialAd?.destroy()
        interstitialAd = null
        callback = null
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdLifecycleListener,
        params: RenderParams
    ) {
        this.callback = callback
        interstitialAd = TobidAdFactory.createInterstitialAd(activity, tobidData, InterstitialListener(WeakReference(this)))
    }

    override fun showAd(activity : Activity, legislationData: LegislationData, onResolution: (LoadState2) -> Unit, onPrivacy: (AdError) -> Unit) {
        val context = activity.applicationContext
        // The application context is passed rather than the activity, and onResolution goes to the
        // SDK start unchanged.
        TobidAdFactory.initSdk(context, tobidData, onResolution = onResolution, legislationData)
    }

    override fun show(activity: Activity) {
        val ia = interstitialAd

        // A missing or not-ready ad is reported as AD_NOT_READY and nothing is shown.
        if (ia != null && ia.isReady) {
            val rh = FullscreenHost(activity)

            // The listener is paused, and the ad shown with an empty options map, only from inside
            // showFullscreen's callback.
            rh.showFullscreen {
                callback?.pause()
                ia.show(it, HashMap())
            }

            renderHolder = rh
        } else {
            callback?.setShowListener(AdAdapterShowError(AdAdapterShowErrors.AD_NOT_READY, "Ad is not ready"))
        }
    }

    internal class InterstitialListener(private val adapterWeakRef: WeakReference<TobidInterstitialAdapter>) : WMInterstitialAdListener {

        private val callback by lazy {
            adapterWeakRef.get()?.callback
        }

        override fun onInterstitialAdClicked(adInfo: AdInfo) {
            callback?.resume()
        }

        override fun onInterstitialAdClosed(adInfo: AdInfo) {
            callback?.release()
            adapterWeakRef.get()?.renderHolder?.dismiss()
        }

        override fun onInterstitialAdLoadError(error: WindMillError, placementId: String) {
            callback?.setLoadListener(ErrorMapper.toLoadError(error))
        }

        override fun onInterstitialAdLoadSuccess(placementId: String) {
            callback?.load()
        }

        override fun onInterstitialAdPlayEnd(adInfo: AdInfo) {
        }

        /**
         * Play failures are mapped as show errors, while load failures go through toLoadError.
         */
        override fun onInterstitialAdPlayError(error: WindMillError, placementId: String) {
            callback?.setShowListener(ErrorMapper.toShowError(error))
        }

        override fun onInterstitialAdPlayStart(adInfo: AdInfo) {
            callback?.onAdEvent()
        }
    }
}
