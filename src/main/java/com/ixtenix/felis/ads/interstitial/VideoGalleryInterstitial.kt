/*
 * Interstitial provider with start-up gating. It loads and shows via the interstitial calls on
 * o7Ads and tags the session scene as Interstitial. cooldownMillis combines the session-start and
 * app-start show delays. getLoadDelay instead combines the matching load delays with the
 * impression interval since the last impression. Auto-load is always allowed and fires on resume,
 * failed load, show finish and new session.
 */
package com.ixtenix.felis.ads.interstitial

import ads.AdCallbacks
import ads.AdEventListener
import ads.AdsApi
import android.app.Activity
import com.ixtenix.felis.ads.FullScreenAdsAutoLoadEvent
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session
import app.ads2.FullScreenAdProvider

class VideoGalleryInterstitial : FullScreenAdsBase(), FullScreenAdProvider {

    private val autoLoadDelayMillis: Long = 2 * 60 * 1000L
    override val autoLoadEvents = setOf(
        FullScreenAdsAutoLoadEvent.OnResume,
        FullScreenAdsAutoLoadEvent.OnLoadFailed,
        FullScreenAdsAutoLoadEvent.OnShowFinish,
        FullScreenAdsAutoLoadEvent.OnNewSession)

    /**
     * Recomputed on every read: it is the larger of the two remaining start delays, never below
     * zero. For example, a session remainder of 20000 and an app remainder of -5000 give 20000.
     */
    override val cooldownMillis: Long
        get() {
            val now = currentTimeMillis()
            val sessionStartCooldown = calculateRemainingTime(
                session.startTimestamp,
                adsConfig?.interstitial?.sessionStartShowDelay ?: 0L,
                now
            )
            val appStartCooldown = calculateRemainingTime(
                frequencyCap.appStartTimestamp,
                adsConfig?.interstitial?.appStartShowDelay ?: 0L,
                now
            )
            return maxOf(sessionStartCooldown, maxOf(appStartCooldown, 0L))
        }

    override fun shouldAutoLoad() = true

    override fun AdsApi.loadAd(activity: Activity?, callback: AdEventListener) =
        activity?.let { o7Ads?.loadInterstitial(it, callback) }

    override fun Session.updateSession() {
        session.scene = Session.Scene.Interstitial
    }

    override fun AdsApi.showAd(activity: Activity?, callback: AdCallbacks) =
        activity?.let { o7Ads?.showInterstitial(it, callback) }

    /**
     * The longest pending delay wins: impression 30000, session 0 and app 90000 give 90000. Once
     * every delay has passed, the result is 0.
     */
    override suspend fun getLoadDelay(): Long {
        val now = currentTimeMillis()
        val impressionDelay = calculateRemainingTime(
            frequencyCap.lastImpressionTimestamp,
            adsConfig?.interstitial?.impressionInterval ?: 0L,
            now
        )
        val sessionStartDelay = calculateRemainingTime(
            session.startTimestamp,
            adsConfig?.interstitial?.sessionStartLoadDelay ?: 0L,
            now
        )
        val appStartDelay = calculateRemainingTime(
            frequencyCap.appStartTimestamp,
            adsConfig?.interstitial?.appStartLoadDelay ?: 0L,
            now
        )
        return maxOf(impressionDelay, sessionStartDelay, appStartDelay, 0L)
    }
}
