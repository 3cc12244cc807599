/*
 * Declares one activity's entry point to every ad format: setup through configure, global switches
 * for enabling and pausing ads, and one accessor per format. Callers get an instance from
 * FullScreenAdsHolder.getAds, which returns the adsController of that activity's
 * FullScreenAdsHost, so each activity works with its own hub.
 */
package com.ixtenix.felis.ads

import com.ixtenix.felis.ads.zenmevia.ZenmeViaAds
import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.felis.ads.ixbevan.IxbeVan
import com.ixtenix.felis.ads.talbevio.TalbeVioAds
import com.ixtenix.felis.ads.nat.NativeAd
import ads.fullscreen.FullScreenAd
import helper.ActivityHelper
import ads.icon.AdIconSource
import app.ads2.FullScreenAdProvider
import ad.renderer.AdRendererFactory

interface AdsHub {
    fun configure(isNetworkEventsEnabled: Boolean, isDiscoverPopupEnabled: Boolean, isAnrEnabled: Boolean, renderers: List<AdRendererFactory>)
    val isReady: Boolean
    fun setAdsEnabled(animatedAdsEnabled: Boolean, adsOn: Boolean)
    fun setPaused(paused: Boolean)

    val sponsoredAds: FullScreenAd
    val banner: Banner
    val nativeAd: NativeAd
    val zenmeViaAds: ZenmeViaAds
    val talbeVioAds: TalbeVioAds
    val interstitialAds: FullScreenAdProvider
    val ixbeVan: IxbeVan
    val rewardedAds: AdIconSource
    val videoAds: ActivityHelper
}
