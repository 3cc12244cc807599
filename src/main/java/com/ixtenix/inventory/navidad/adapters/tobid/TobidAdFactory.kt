/*
 * Builds Tobid banner, interstitial, native, rewarded and splash ads and starts their load at
 * once, and starts the shared WindMillAd SDK. Adapters call a create method from their load step
 * and pass their own listener, so each returned SDK object is already loading and reports results
 * only through that listener. initSdk and the initialized flag are shared state: a successful
 * start sets the flag, and later calls return early. cachedBannerHeight is a second piece of
 * shared state that only grows as banners are measured.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import ad.renderer.LoadState2
import ad.request.LegislationData
import adapters.BannerSizes
import android.app.Activity
import android.content.Context
import android.view.View
import com.ixtenix.inventory.api.core.BannerAdSizes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.renderer.mraid.pxToDp
import com.velrilio.sdk.WMAdnInitConfig
import com.velrilio.sdk.WMNetworkConfig
import com.velrilio.sdk.WindMillAd
import com.velrilio.sdk.banner.WMBannerAdListener
import com.velrilio.sdk.banner.WMBannerAdRequest
import com.velrilio.sdk.banner.WMBannerView
import com.velrilio.sdk.interstitial.WMInterstitialAd
import com.velrilio.sdk.interstitial.WMInterstitialAdListener
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest
import com.velrilio.sdk.natives.WMNativeAd
import com.velrilio.sdk.natives.WMNativeAdRequest
import com.velrilio.sdk.reward.WMRewardAd
import com.velrilio.sdk.reward.WMRewardAdListener
import com.velrilio.sdk.reward.WMRewardAdRequest
import com.velrilio.sdk.splash.WMSplashAd
import com.velrilio.sdk.splash.WMSplashAdListener
import com.velrilio.sdk.splash.WMSplashAdRequest
import kotlin.math.max

object TobidAdFactory {

    /**
     * Set from the SDK's isInit result after each start attempt, so a failed start leaves it false
     * and the next initSdk call runs the whole setup again.
     */
    var initialized = false
    /**
     * Largest banner height seen so far in dp, starting at 60; only measureBannerHeight changes
     * it, and it never decreases.
     */
    var cachedBannerHeight = 60
        private set

    fun initSdk(context: Context, tobidData: TobidData, onResolution: (LoadState2) -> Unit, data: LegislationData) {
        // Once started, later calls skip configuration and report Initialized instead of Success,
        // so the consent flag in later LegislationData is not applied again here.
        if (initialized) {
            onResolution(LoadState2.Initialized)
            return
        }
        // Registers one init entry for each mediated network, each carrying the id stored under
        // the matching TobidNetworkId key of adNetworkIds.
        val config = WMNetworkConfig.Builder().apply {
            addInitConfig(
                WMAdnInitConfig(
                    19,
                    tobidData.adNetworkIds[TobidData.TobidNetworkId.KuaiShou]
                )
            )
            addInitConfig(
                WMAdnInitConfig(
                    16,
                    tobidData.adNetworkIds[TobidData.TobidNetworkId.GDT]
                )
            )
            addInitConfig(
                WMAdnInitConfig(
                    13,
                    tobidData.adNetworkIds[TobidData.TobidNetworkId.TouTiao]
                )
            )
            addInitConfig(
                WMAdnInitConfig(
                    21,
                    tobidData.adNetworkIds[TobidData.TobidNetworkId.Baidu]
                )
            )
        }.build()
        WindMillAd.sharedAds().apply {
            // Personalization follows the IBA consent flag and is set, like the network config,
            // before startWithAppId is called.
            setPersonalizedAdvertisingOn(data.hasIbaConsent)
            setInitNetworkConfig(config)
            // isInit is read right after the start call and drives both the stored flag and the
            // outcome: true reports Success, false reports Failure.
            startWithAppId(context, tobidData.appId)
        }.isInit.also { initialized = it }
            .let { if (it) LoadState2.Success() else LoadState2.Failure() }
            .let(onResolution)
    }

    fun createBannerView(activity: Activity, placementData: TobidData, includeSize: Boolean, listener: WMBannerAdListener): WMBannerView =
        mutableMapOf<String, Any>().apply {
            if (includeSize) {
                BannerAdSizes.NORMAL.let { size ->
                    put("ad_key_width", size.widthDp)
                    put("ad_key_height", size.heightDp)
                }
            }
        }.let { adExtraData ->
            WMBannerView(activity).apply {
                // The listener is attached before loadAd is called, so it is in place for the
                // results of this request.
                setAdListener(listener)
                setAutoAnimation(true)
                loadAd(
                    WMBannerAdRequest(
                        placementData.placement,
                        "",
                        adExtraData
                    )
                )
            }
        }

    /**
     * Interstitial, rewarded and splash requests all send empty extra data; only the placement
     * from placementData differs between calls.
     */
    fun createInterstitialAd(activity: Activity, placementData: TobidData, listener: WMInterstitialAdListener): WMInterstitialAd =
        WMInterstitialAd(
            activity,
            WMInterstitialAdRequest(
                placementData.placement,
                "",
                mutableMapOf<String, Any>()
            )
        ).apply {
            setInterstitialAdListener(listener)
            loadAd()
        }

    /**
     * The native request takes its width from BannerSizes.computeBannerSize with the adaptive flag
     * and sends 0 as height; the listener is passed to loadAd rather than set on the ad.
     */
    fun createNativeAd(activity: Activity, placementData: TobidData, appServices: AppServices, disableAdaptiveBanners: Boolean, listener: WMNativeAd.NativeAdLoadListener): WMNativeAd =
        mapOf<String, Any>(
            "ad_key_width" to BannerSizes.computeBannerSize(activity, appServices, disableAdaptiveBanners).width,
            "ad_key_height" to 0
        ).let { adExtraData ->
            WMNativeAd(
                activity, WMNativeAdRequest(
                    placementData.placement,
                    "",
                    1,
                    adExtraData
                )
            )
        }.apply { loadAd(listener) }

    fun createRewardAd(activity: Activity, placementData: TobidData, listener: WMRewardAdListener): WMRewardAd =
        WMRewardAd(
            activity, WMRewardAdRequest(
                placementData.placement,
                "",
                mutableMapOf<String, Any>()
            )
        ).apply {
            setRewardedAdListener(listener)
            loadAd()
        }

    /**
     * Unlike the other formats, the splash listener goes into the constructor, and loading starts
     * through loadAdOnly.
     */
    fun createSplashAd(activity: Activity, placementData: TobidData, listener: WMSplashAdListener): WMSplashAd =
        WMSplashAd(
            activity,
            WMSplashAdRequest(
                placementData.placement,
                "",
                mutableMapOf<String, Any>()
            ),
            listener,
        ).apply { loadAdOnly() }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec on both axes, so the view reports its natural size;
     * that height is converted to dp and kept only if larger, e.g. a 90 dp result raises 60 to 90
     * while 40 dp leaves 60.
     */
    fun measureBannerHeight(bannerView: View) {
        bannerView.measure(0, 0)
        cachedBannerHeight = max(cachedBannerHeight, bannerView.measuredHeight.pxToDp())
    }
}
