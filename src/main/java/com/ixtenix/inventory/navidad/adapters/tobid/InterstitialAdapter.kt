/*
 * Wraps an SDK interstitial behind the bidding adapter interface. loadAd stores the caller's
 * callback and creates an interstitial whose listener reaches back to this adapter through a weak
 * reference. That listener forwards load, show, click, close and error events to the callback.
 * show goes ahead only when the ad reports ready: it opens a FullscreenHolder and calls showAd
 * inside the renderer activity once its container is attached. A close or a play error finishes
 * the renderer again.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import android.app.Activity
import ads.errors.AdShowFailure
import ads.model.LegislationData
import app.bidding.AdAdapter2
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import app.bidding.InitStatus
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.interstitial.WMInterstitialAd
import com.velrilio.sdk.interstitial.WMInterstitialAdListener
import com.velrilio.sdk.models.AdInfo
import java.lang.ref.WeakReference

class InterstitialAdapter(
    private val placements: Map<String, Any?>,
) : AdAdapter2 {
    private val tobidData: TobidData by lazy { TobidData.fromPlacements(placements) }

    /**
     * Holds the adapter weakly, so a collected adapter means events are dropped rather than the
     * listener keeping the adapter alive.
     */
    private class InterstitialListener(private val adapterRef: WeakReference<InterstitialAdapter>) :
        WMInterstitialAdListener {
        /**
         * Resolved once, on the first event that reads it. From then on it keeps whatever callback
         * the adapter had at that moment, or null if the adapter was already gone.
         */
        private val callback: AdAdapterCallback? by lazy {
            adapterRef.get()?.callback
        }

        override fun onInterstitialAdLoadSuccess(placementId: String) {
            callback?.onLoaded()
        }

        override fun onInterstitialAdPlayStart(adInfo: AdInfo) {
            callback?.onShown()
        }

        override fun onInterstitialAdPlayEnd(adInfo: AdInfo) {
        }

        override fun onInterstitialAdClicked(adInfo: AdInfo) {
            callback?.onClicked()
        }

        override fun onInterstitialAdClosed(adInfo: AdInfo) {
            callback?.onClosed()
            // Finishes the renderer activity opened in show, so the full-screen host does not stay
            // on screen after the ad closes.
            adapterRef.get()?.fullscreenHolder?.closeRenderer()
        }

        override fun onInterstitialAdLoadError(
            error: WindMillError,
            placementId: String,
        ) {
            callback?.onLoadFailed(
                TobidErrorMapper.toLoadError(error),
            )
        }

        override fun onInterstitialAdPlayError(
            error: WindMillError,
            placementId: String,
        ) {
            callback?.onShowFailed(
                TobidErrorMapper.toShowError(error),
            )
            // Finishes the renderer activity when the ad fails to play in it.
            adapterRef.get()?.fullscreenHolder?.closeRenderer()
        }
    }

    private var callback: AdAdapterCallback? = null
    private var ad: WMInterstitialAd? = null
    private var fullscreenHolder: FullscreenHolder? = null

    override fun initializeSdk(
        activity: Activity,
        data: LegislationData,
        onResolution: (InitStatus) -> Unit,
        onPrivacy: (InitStatus) -> Unit,
    ) {
        WindMillSdk.initSdk(
            context = activity.applicationContext,
            tobidData = tobidData,
            onResolution = onResolution,
            data = data,
        )
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdAdapterCallback,
        adapterContext: AdAdapterContext?,
    ) {
        this.callback = callback
        ad =
            WindMillSdk.createInterstitial(
                placementData = tobidData,
                activity = activity,
                listener = InterstitialListener(WeakReference(this@InterstitialAdapter)),
            )
    }

    override fun show(activity: Activity) {
        // Null both when nothing has been loaded and when the SDK says the ad is not ready; both
        // cases fall through to AD_NOT_READY below.
        val readyAd = ad?.takeIf { it.isReady }
        if (readyAd != null) {
            val holder = FullscreenHolder(activity)
            holder.showRenderer(
                onAttachedToWindow = { renderActivity ->
                    showInRenderer(readyAd, renderActivity)
                },
            )
            // Stored so the listener can reach the holder and close the renderer when the ad
            // closes or fails to play.
            fullscreenHolder = holder
        } else {
            callback?.onShowFailed(
                AdShowFailure(
                    code = AdAdapterShowErrors.AD_NOT_READY,
                    message = "Ad is not ready",
                ),
            )
        }
    }

    private fun showInRenderer(interstitialAd: WMInterstitialAd, renderActivity: Activity) {
        // Reported before showAd, so onShowing comes ahead of the onShown that arrives later from
        // onInterstitialAdPlayStart.
        callback?.onShowing()
        interstitialAd.showAd(renderActivity, hashMapOf<String, Any>())
    }

    override fun destroy() {
        // After this, show finds no ad, and because the callback is also cleared it reports
        // nothing.
        ad?.destroy()
        ad = null
        callback = null
    }
}
