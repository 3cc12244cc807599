/*
 * Describes the Outfit7 DSP provider to the bidding layer through one sealed base and six nested
 * factories, each pairing an AdTypes value with a type name and building the matching O7Dsp
 * adapter. The base supplies the shared network name, an empty extraInfo and a mutable enabled
 * flag, so each factory reports itself disabled until something sets enabled to true. Every create
 * call ignores its placements map and passes AppServices, the payload and the test-mode flag
 * straight to a new adapter, so each call yields a fresh adapter instance.
 */
package com.ixtenix.inventory.navidad.adapters.o7dsp

import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices
import app.bidding.AdProviderDescriptor

sealed class O7DspAdapterFactory : AdProviderDescriptor {
    /**
     * Each factory instance has its own flag, so enabling one ad type leaves the others disabled.
     */
    var enabled: Boolean = false
    override val networkName: String = "Outfit7"
    override val extraInfo: String = ""
    override fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Rewarded ads use the type name video rather than rewarded, so lookups by type name must use
     * video for this factory.
     */
    class RewardedAdapterFactory(val appServices: AppServices) :
        O7DspAdapterFactory() {
        override val adType: AdTypes = AdTypes.REWARDED
        override val typeName: String = "video"

        override fun create(
            placements: Map<String, Any?>,
            payload: Map<String, Any?>, testModeEnabled: Boolean
        ): O7DspRewardedAdapter {
            return O7DspRewardedAdapter(appServices, payload, testModeEnabled)
        }
    }

    class InterstitialAdapterFactory(val appServices: AppServices) :
        O7DspAdapterFactory() {
        override val adType: AdTypes = AdTypes.INTERSTITIAL
        override val typeName: String = "interstitial"

        override fun create(
            placements: Map<String, Any?>,
            payload: Map<String, Any?>, testModeEnabled: Boolean
        ): O7DspInterstitialAdapter {
            return O7DspInterstitialAdapter(appServices, payload, testModeEnabled)
        }
    }

    class BannerAdapterFactory(val appServices: AppServices) :
        O7DspAdapterFactory() {
        override val adType: AdTypes = AdTypes.BANNER
        override val typeName: String = "banner"

        override fun create(
            placements: Map<String, Any?>,
            payload: Map<String, Any?>, testModeEnabled: Boolean
        ): O7DspBannerAdapter {
            return O7DspBannerAdapter(appServices, payload, testModeEnabled)
        }
    }

    /**
     * The news-style types get their own names: AUTO_NEWS pairs with zenmevia here, MANUAL_NEWS
     * with talbevio and DREAM_BUBBLE with ixbevan below.
     */
    class ZenmeViaAdapterFactory(val appServices: AppServices) :
        O7DspAdapterFactory() {
        override val adType: AdTypes = AdTypes.AUTO_NEWS
        override val typeName: String = "zenmevia"

        override fun create(
            placements: Map<String, Any?>,
            payload: Map<String, Any?>, testModeEnabled: Boolean
        ): O7DspZenmeViaAdapter {
            return O7DspZenmeViaAdapter(appServices, payload, testModeEnabled)
        }
    }

    class TalbeVioAdapterFactory(val appServices: AppServices) :
        O7DspAdapterFactory() {
        override val adType: AdTypes = AdTypes.MANUAL_NEWS
        override val typeName: String = "talbevio"

        override fun create(
            placements: Map<String, Any?>,
            payload: Map<String, Any?>, testModeEnabled: Boolean
        ): O7DspTalbeVioAdapter {
            return O7DspTalbeVioAdapter(appServices, payload, testModeEnabled)
        }
    }

    class IxbeVanAdapterFactory(val appServices: AppServices) : O7DspAdapterFactory() {
        override val adType: AdTypes = AdTypes.DREAM_BUBBLE
        override val typeName: String = "ixbevan"

        override fun create(
            placements: Map<String, Any?>,
            payload: Map<String, Any?>, testModeEnabled: Boolean
        ): O7DspIxbeVanAdapter {
            return O7DspIxbeVanAdapter(appServices, payload, testModeEnabled)
        }
    }
}
