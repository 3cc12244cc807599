/*
 * Interstitial provider on the shared full-screen base. It loads and shows through the
 * interstitial calls on o7Ads and tags the session scene as Interstitial. Reload timing comes from
 * the configured interstitial impression interval, counted from the frequency cap's last
 * impression. Auto-load fires on resume and after a failed load.
 */
package com.ixtenix.felis.ads.fullscreen.interstitial

import ads.AdCallbacks
import ads.AdEventListener
import ads.AdsApi
import android.app.Activity
import com.ixtenix.felis.ads.FullScreenAdsAutoLoadEvent
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session
import app.ads2.FullScreenAdProvider

internal class LegacyInterstitial : FullScreenAdsBase(), FullScreenAdProvider {

    private val autoLoadDelayMillis: Long = 5 * 60 * 1000L
    override val autoLoadEvents = setOf(FullScreenAdsAutoLoadEvent.OnResume, FullScreenAdsAutoLoadEvent.OnLoadFailed)

    /**
     * Auto-load is requested only while time is still left in the impression interval; a missing
     * config counts as a zero interval.
     */
    override fun shouldAutoLoad(): Boolean {
        val remainingCooldown = calculateRemainingTime(
            frequencyCap.lastImpressionTimestamp,
            adsConfig?.interstitial?.impressionInterval ?: 0L,
            currentTimeMillis()
        )

        return remainingCooldown > 0
    }

    override val cooldownMillis: Long = 0

    /**
     * Yields null and loads nothing when either the activity or o7Ads is null.
     */
    override fun AdsApi.loadAd(activity: Activity?, callback: AdEventListener) =
        activity?.let { o7Ads?.loadInterstitial(it, callback) }

    override fun Session.updateSession() {
        session.scene = Session.Scene.Interstitial
    }

    override fun AdsApi.showAd(activity: Activity?, callback: AdCallbacks) =
        activity?.let { o7Ads?.showInterstitial(it, callback) }

    /**
     * A negative remainder, meaning the interval has already passed, is clamped to a load delay of
     * 0.
     */
    override suspend fun getLoadDelay(): Long {
        val remainingCooldown = calculateRemainingTime(
            frequencyCap.lastImpressionTimestamp,
            adsConfig?.interstitial?.impressionInterval ?: 0L,
            currentTimeMillis()
        )

        return maxOf(remainingCooldown, 0L)
    }

}
