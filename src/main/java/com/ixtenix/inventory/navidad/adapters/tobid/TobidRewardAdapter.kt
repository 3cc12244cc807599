/*
 * Wraps a Tobid reward ad behind the AdAdapter2 contract. prepareAd starts the SDK through
 * TobidManager. loadAd stores the host callback and then creates the ad with a listener that
 * forwards SDK events to that callback. show checks readiness and reports either showing or an
 * AD_NOT_READY failure. loadAd has to run before show, and destroyAd clears both the ad and the
 * callback.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import android.app.Activity
import app.bidding.AdAdapter2
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import ads.errors.AdShowFailure
import ads.model.LegislationData
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.models.AdInfo
import com.velrilio.sdk.reward.WMRewardAd
import com.velrilio.sdk.reward.WMRewardAdListener
import com.velrilio.sdk.reward.WMRewardInfo
import java.lang.ref.WeakReference

class TobidRewardAdapter(
    private val placements: Map<String, Any>
) : AdAdapter2 {

    /**
     * Parsed from placements on first use, whichever of prepareAd or loadAd runs first.
     */
    private val tobidData: TobidData by lazy { TobidData.fromPlacements(placements) }

    private var rewardAd: WMRewardAd? = null
    private var currentCallback: AdAdapterCallback? = null

    override suspend fun loadAd(
        activity: Activity,
        callback: AdAdapterCallback,
        context: AdAdapterContext
    ) {
        // Set before the ad is created so the listener can find it when its first event arrives.
        currentCallback = callback
        rewardAd = TobidManager.createReward(
            activity,
            tobidData,
            RewardAdListener(WeakReference(this))
        )
    }

    override fun prepareAd(
        activity: Activity,
        data: LegislationData,
        onResolution: (String) -> Unit,
        onPrivacy: (String) -> Unit
    ) {
        TobidManager.initSdk(activity.applicationContext, tobidData, onResolution, data)
    }

    override fun show(activity: Activity) {
        val ad = rewardAd
        // A null ad, meaning loadAd was never called or destroyAd already ran, compares as not
        // ready and takes the error branch.
        if (ad?.isReady == true) {
            currentCallback?.onAdShowing()
            ad.showAd(activity, HashMap())
        } else {
            currentCallback?.onShowError(AdShowFailure(AdAdapterShowErrors.AD_NOT_READY, "Ad is not ready"))
        }
    }

    override fun destroyAd() {
        rewardAd?.destroy()
        // Cleared so a later show reports AD_NOT_READY instead of touching a destroyed ad.
        rewardAd = null
        currentCallback = null
    }

    class RewardAdListener(
        private val adapterWeakRef: WeakReference<TobidRewardAdapter>
    ) : WMRewardAdListener {

        /**
         * The callback is resolved at the first event and then cached, even when it is null. If
         * the adapter is already gone at that point, every later event is dropped. A callback
         * installed by a later loadAd is not seen by this listener.
         */
        private val callback: AdAdapterCallback? by lazy {
            adapterWeakRef.get()?.currentCallback
        }

        override fun onVideoAdLoadSuccess(placementId: String) {
            callback?.onAdLoaded()
        }

        override fun onVideoAdLoadError(error: WindMillError, placementId: String) {
            callback?.onLoadFailed(TobidErrorMapper.toLoadError(error))
        }

        override fun onVideoAdPlayStart(adInfo: AdInfo) {
            callback?.onAdShown()
        }

        /**
         * Play end is not forwarded; completion reaches the host through onVideoRewarded and
         * onVideoAdClosed.
         */
        override fun onVideoAdPlayEnd(adInfo: AdInfo) {}

        override fun onVideoAdPlayError(error: WindMillError, placementId: String) {
            callback?.onShowError(TobidErrorMapper.toShowError(error))
        }

        override fun onVideoAdClosed(adInfo: AdInfo) {
            callback?.onAdClosed()
        }

        override fun onVideoAdClicked(adInfo: AdInfo) {
            callback?.onAdClicked()
        }

        override fun onVideoRewarded(adInfo: AdInfo, rewardInfo: WMRewardInfo) {
            callback?.onAdRewarded()
        }
    }
}
