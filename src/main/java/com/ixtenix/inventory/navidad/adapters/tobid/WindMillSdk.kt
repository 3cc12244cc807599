/*
 * Central entry point to the WindMill SDK shared by the adapters: one method starts the SDK and
 * the others build each ad format and begin loading it. initSdk registers each network's key from
 * TobidData under a fixed channel number and sets personalised advertising from the consent data.
 * It then starts the shared SDK instance with the app id and passes the outcome to onResolution
 * through SdkInitListener. Each create method builds a request for the placement, attaches the
 * given listener and starts a load before returning, so callers always receive an object that is
 * already loading.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import android.app.Activity
import android.content.Context
import ads.model.LegislationData
import app.bidding.InitStatus
import com.ixtenix.inventory.navidad.AppServices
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
import com.velrilio.sdk.natives.WMNativeAdLoadListener
import com.velrilio.sdk.natives.WMNativeAdRequest
import com.velrilio.sdk.reward.WMRewardAd
import com.velrilio.sdk.reward.WMRewardAdListener
import com.velrilio.sdk.reward.WMRewardAdRequest
import com.velrilio.sdk.splash.WMSplashAd
import com.velrilio.sdk.splash.WMSplashAdListener
import com.velrilio.sdk.splash.WMSplashAdRequest
import java.util.LinkedHashMap

object WindMillSdk {
    private class SdkInitListener(private val onResolution: (InitStatus) -> Unit) :
        WindMillAd.WindMillAdInitListener {
        override fun onInitFailed(error: Int, message: String?) {
            onResolution(InitStatus.Loaded())
        }

        override fun onInitSuccess() {
            onResolution(InitStatus.Waiting())
        }
    }

    /**
     * When true, initSdk skips all setup and reports Initialized straight away without touching
     * the SDK.
     */
    var initialized = false

    fun initSdk(
        context: Context,
        tobidData: TobidData,
        onResolution: (InitStatus) -> Unit,
        data: LegislationData,
    ) {
        if (initialized) {
            onResolution(InitStatus.Initialized)
            return
        }

        // WindMill channel ids of the mediated networks: KuaiShou, GDT, TouTiao, Baidu
        val networkConfig =
            WMNetworkConfig.Builder()
                .apply {
                    // A network with no entry in adNetworkIds is still registered, with a null key
                    // in its config.
                    addInitConfig(
                        WMAdnInitConfig(
                            19,
                            tobidData.adNetworkIds[TobidData.TobidNetworkId.KuaiShou],
                        ),
                    )
                    addInitConfig(
                        WMAdnInitConfig(
                            16,
                            tobidData.adNetworkIds[TobidData.TobidNetworkId.GDT],
                        ),
                    )
                    addInitConfig(
                        WMAdnInitConfig(
                            13,
                            tobidData.adNetworkIds[TobidData.TobidNetworkId.TouTiao],
                        ),
                    )
                    addInitConfig(
                        WMAdnInitConfig(
                            21,
                            tobidData.adNetworkIds[TobidData.TobidNetworkId.Baidu],
                        ),
                    )
                }
                .build()
        // Consent and the network config are set on the shared instance before startWithAppId, so
        // they are in place when the SDK starts.
        WindMillAd.sharedAds().let { ad ->
            ad.setPersonalizedAdvertisingOn(data.hasIbaConsent)
            ad.setInitNetworkConfig(networkConfig)
            ad.startWithAppId(
                context,
                tobidData.appId,
                null,
                SdkInitListener(onResolution),
            )
        }
    }

    fun createBanner(
        activity: Activity,
        placementData: TobidData,
        appServices: AppServices,
        disableAdaptiveBanners: Boolean,
        listener: WMBannerAdListener,
    ): WMBannerView {
        // Only the width is computed, through the same TobidBannerSize rule NativeAdapter uses;
        // the height is passed as 0.
        val options =
            mapOf(
                "ad_key_width" to
                    TobidBannerSize.getBannerSize(activity, appServices, disableAdaptiveBanners).width,
                "ad_key_height" to 0,
            )
        return WMBannerView(activity)
            .apply {
                setBannerAdListener(listener)
                setAutoAnimation(true)
                // The load starts inside apply, so the view is already requesting an ad when it is
                // returned.
                loadAd(WMBannerAdRequest(placementData.placement, "", options))
            }
    }

    fun createInterstitial(
        activity: Activity,
        placementData: TobidData,
        listener: WMInterstitialAdListener,
    ) = WMInterstitialAd(
        activity,
        WMInterstitialAdRequest(placementData.placement, "", LinkedHashMap<String, Any>()),
    ).apply {
        setInterstitialAdListener(listener)
        loadAd()
    }

    fun createNative(
        activity: Activity,
        placementData: TobidData,
        appServices: AppServices,
        disableAdaptiveBanners: Boolean,
        listener: WMNativeAdLoadListener,
    ) = let {
        val options =
            mapOf(
                "ad_key_width" to
                    TobidBannerSize.getBannerSize(activity, appServices, disableAdaptiveBanners).width,
                "ad_key_height" to 0,
            )
        WMNativeAd(
            activity,
            WMNativeAdRequest(placementData.placement, "", options),
        )
    }.apply {
        setNativeAdLoadListener(listener)
        // Asks for a single ad, matching NativeAdapter.show, which reads only the first item of
        // the loaded list.
        loadAd(1)
    }

    fun createReward(
        activity: Activity,
        placementData: TobidData,
        listener: WMRewardAdListener,
    ): WMRewardAd =
        WMRewardAd(
            activity,
            WMRewardAdRequest(placementData.placement, "", LinkedHashMap<String, Any>()),
        ).apply {
            setRewardAdListener(listener)
            loadAd()
        }

    fun createSplash(
        activity: Activity,
        placementData: TobidData,
        listener: WMSplashAdListener,
    ) = WMSplashAd(
        activity,
        WMSplashAdRequest(placementData.placement, "", LinkedHashMap<String, Any>()),
    ).apply {
        setSplashAdListener(listener)
        // The splash uses loadAdOnly, whereas every other format here calls loadAd.
        loadAdOnly()
    }
}
