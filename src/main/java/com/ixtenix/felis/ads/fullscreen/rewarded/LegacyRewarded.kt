/*
 * Rewarded-video provider on the shared full-screen base. It loads and shows through the rewarded
 * calls on o7Ads and marks the session scene as RewardedVideo. Reload timing comes from the
 * rewarded impression interval. Unlike the plain interstitial, auto-load also fires after a show
 * finishes.
 */
package com.ixtenix.felis.ads.fullscreen.rewarded

import ads.AdCallbacks
import ads.AdEventListener
import ads.AdsApi
import android.app.Activity
import com.ixtenix.felis.ads.FullScreenAdsAutoLoadEvent
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session
import ads.fullscreen.FullScreenAd
import java.util.Calendar

internal class LegacyRewarded : FullScreenAdsBase(), FullScreenAd {

    /**
     * Fallback interval of 5 minutes (300000 ms), used by getLoadDelay when no rewarded impression
     * interval is configured.
     */
    val autoLoadDelayMillis: Long = 5 * 60 * 1000L
    override val autoLoadEvents = setOf(
        FullScreenAdsAutoLoadEvent.OnResume,
        FullScreenAdsAutoLoadEvent.OnLoadFailed,
        FullScreenAdsAutoLoadEvent.OnShowFinish)

    override fun shouldAutoLoad(): Boolean {
        // Computed inline against the frequency cap's own clock: with the last impression at 1000,
        // an interval of 300000 and a current time of 200000, 101000 ms remain, so auto-load is
        // requested.
        val remainingCooldown = frequencyCap.lastImpressionTimestamp +
                (adsConfig?.rewarded?.impressionInterval ?: 0L) - frequencyCap.currentTimestamp

        return remainingCooldown > 0
    }

    override val cooldownMillis: Long = 0

    override fun AdsApi.loadAd(activity: Activity?, callback: AdEventListener) =
        activity?.let { o7Ads?.loadRewarded(it, callback) }

    override fun Session.updateSession() {
        session.scene = Session.Scene.RewardedVideo
    }

    override fun AdsApi.showAd(activity: Activity?, callback: AdCallbacks) =
        activity?.let { o7Ads?.showRewarded(it, callback) }

    /**
     * Uses the wall clock from Calendar rather than the frequency cap's timestamp, and clamps the
     * result at zero.
     */
    override suspend fun getLoadDelay(): Long {
        val remainingCooldown = calculateRemainingTime(
            frequencyCap.lastImpressionTimestamp,
            adsConfig?.rewarded?.impressionInterval ?: autoLoadDelayMillis,
            Calendar.getInstance().timeInMillis
        )
        return maxOf(remainingCooldown, 0L)
    }
}
