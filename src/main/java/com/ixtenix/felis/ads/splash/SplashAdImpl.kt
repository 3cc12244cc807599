/*
 * Adapts the shared full-screen ad flow to splash ads. Loading and showing go to the splash calls
 * of the ads API, and showing marks the session scene as the splash ad. There is no cooldown, no
 * automatic loading and no load delay.
 */
package com.ixtenix.felis.ads.splash

import android.app.Activity
import ads.AdCallbacks
import ads.AdEventListener
import ads.AdsApi
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session
import helper.ActivityHelper

internal class SplashAdImpl : FullScreenAdsBase(), ActivityHelper {

    override val cooldownMillis: Long
        get() = 0

    override val shouldAutoLoad: Boolean
        get() = false

    /**
     * A null activity skips the load and returns null.
     */
    override fun AdsApi.loadAd(activity: Activity?, callback: AdEventListener): Unit? =
        activity?.let {
            adsApi?.loadSplash(it, callback)
        }

    override fun Session.touchSession() {
        sceneManager().setScene(Session.Scene.SplashAd)
    }

    override fun AdsApi.showAd(activity: Activity?, callback: AdCallbacks): Unit? =
        activity?.let {
            adsApi?.showSplash(it, callback)
        }

    override suspend fun getLoadDelay(): Long = 0L
}
