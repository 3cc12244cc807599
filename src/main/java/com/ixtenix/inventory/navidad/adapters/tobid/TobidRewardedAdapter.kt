/*
 * Adapts a Tobid rewarded video to the host's InterstitialAd contract. loadAd keeps the lifecycle
 * callback on the adapter and starts a load through TobidAdFactory with a listener that reaches
 * the adapter only through a weak reference. show plays the ad if the SDK reports it ready. The
 * listener turns SDK video events into callback calls, and destroy drops both the ad and the
 * callback.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import ad.errors.AdAdapterShowError
import ad.events.AdError
import ad.renderer.AdLifecycleListener
import ad.renderer.InterstitialAd
import ad.renderer.LoadState2
import ad.renderer.RenderParams
import ad.request.LegislationData
import adapters.ErrorMapper
import android.app.Activity
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.models.AdInfo
import com.velrilio.sdk.reward.WMRewardAd
import com.velrilio.sdk.reward.WMRewardAdListener
import com.velrilio.sdk.reward.WMRewardInfo
import java.lang.ref.WeakReference

class TobidRewardedAdapter(placements: Map<String, String>) : InterstitialAd {

    /**
     * Public and nullable so the listener can read it through the adapter; destroy resets it to
     * null.
     */
    var callback: AdLifecycleListener? = null

    private val tobidData by lazy { TobidData.factory.create(placements) }

    private var rewardAd: WMRewardAd? = null

    override fun destroy() {
        rewardAd?.destroy()
        rewardAd = null
        callback = null
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdLifecycleListener,
        renderParams: RenderParams
    ) {
        this.callback = callback
        rewardAd = TobidAdFactory.createRewardAd(activity, tobidData, TobidRewardListener(WeakReference(this)))
    }

    override fun showAd(activity: Activity, legislationData: LegislationData, onResolution: (LoadState2) -> Unit, onPrivacy: (AdError) -> Unit) {
        // Only starts the shared SDK and reports the result; playback happens in show.
        TobidAdFactory.initSdk(activity.applicationContext, tobidData, onResolution, legislationData)
    }

    override fun show(activity: Activity) {
        rewardAd?.let {
            // A missing or not-ready ad falls through to AD_NOT_READY; otherwise the callback is
            // paused before the video is shown with empty options.
            if (it.isReady) {
                it
            } else {
                null
            }
        }?.let {
            callback?.pause()
            it.show(activity, HashMap())
        } ?: run {
            callback?.setShowListener(
                AdAdapterShowError(
                    reason = AdAdapterShowErrors.AD_NOT_READY,
                    errorMessage = "Ad is not ready"
                )
            )
        }
    }

    class TobidRewardListener(
        private val adapterRef: WeakReference<TobidRewardedAdapter>
    ) : WMRewardAdListener {
        /**
         * Resolved once on the first event and then cached, so a callback set or cleared on the
         * adapter later is not seen; if the adapter is already collected at that point, every
         * later event is dropped.
         */
        private val callback by lazy { adapterRef.get()?.callback }

        override fun onVideoAdLoadSuccess(placementId: String) {
            callback?.load()
        }

        override fun onVideoAdLoadError(error: WindMillError, placementId: String) {
            callback?.setLoadListener(ErrorMapper.toLoadError(error))
        }

        override fun onVideoAdPlayStart(adInfo: AdInfo) {
            // Playback start is the ad event; end is ignored, a play error becomes a show error,
            // close releases and a click resumes.
            callback?.onAdEvent()
        }

        override fun onVideoAdPlayEnd(adInfo: AdInfo) {
            //no-op
        }

        override fun onVideoAdPlayError(error: WindMillError, placementId: String) {
            callback?.setShowListener(ErrorMapper.toShowError(error))
        }

        override fun onVideoAdClosed(adInfo: AdInfo) {
            callback?.release()
        }

        override fun onVideoAdClicked(adInfo: AdInfo) {
            callback?.resume()
        }

        override fun onVideoRewarded(adInfo: AdInfo, rewardInfo: WMRewardInfo) {
            // Earning the reward calls destroy on the callback, separate from the release sent on
            // close.
            callback?.destroy()
        }
    }
}
