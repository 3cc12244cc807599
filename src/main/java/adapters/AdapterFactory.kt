/*
 * Supplies one renderer factory per ad format for the Tobid network, each building the matching
 * adapter from a placements map and a payload map. The sealed base holds the network name, default
 * placement and enabled flag, and each subclass sets its adType and picks which arguments its
 * adapter receives. isPreload is accepted by every create method but passed to no adapter. The
 * banner and native factories take AppServices at construction, while the interstitial, rewarded
 * and splash factories take no arguments.
 */
package adapters

import ad.renderer.AdRenderer
import ad.renderer.AdRendererFactory
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.tobid.TobidBannerAdapter
import com.ixtenix.inventory.navidad.adapters.tobid.TobidInterstitialAdapter
import com.ixtenix.inventory.navidad.adapters.tobid.TobidNativeAdapter
import com.ixtenix.inventory.navidad.adapters.tobid.TobidRewardedAdapter
import com.ixtenix.inventory.navidad.adapters.tobid.TobidSplashAdapter

/**
 * Subclasses rely on these defaults; only NativeAdapterFactory overrides one, so getPlacement
 * returns "NATIVE" for it and "DEFAULT" for every other factory.
 */
sealed class AdapterFactory(

    private val networkName: String = "Tobid",

    private val defaultPlacement: String = "DEFAULT",

    override val isEnabled: Boolean = true,

    ) : AdRendererFactory {

    override fun getNetworkName(): String = networkName

    override fun getPlacement(): String = defaultPlacement


    class BannerAdapterFactory(private val appServices: AppServices) : AdapterFactory() {


        override val adType = AdTypes.BANNER

        override fun create(
            placements: Map<String, String>,
            payload: Map<String, Any>,
            isPreload: Boolean,
        ): AdRenderer {
            // Both maps and the AppServices given at construction go to the adapter.
            return TobidBannerAdapter(appServices, placements, payload)
        }
    }


    class InterstitialAdapterFactory : AdapterFactory() {

        override val adType = AdTypes.INTERSTITIAL

        override fun create(
            placements: Map<String, String>,
            payload: Map<String, Any>,
            isPreload: Boolean,
        ): AdRenderer {

            // Only the placements map reaches this adapter; the payload is dropped here, as it is
            // for the rewarded and splash factories.
            return TobidInterstitialAdapter(placements)
        }
    }

    class RewardedAdapterFactory : AdapterFactory() {

        override val adType = AdTypes.REWARDED

        override fun create(
            placements: Map<String, String>,
            payload: Map<String, Any>,
            isPreload: Boolean,
        ): AdRenderer {
            return TobidRewardedAdapter(placements)
        }
    }

    class NativeAdapterFactory(private val appServices: AppServices) : AdapterFactory(
        defaultPlacement = "NATIVE"
    ) {

        override val adType = AdTypes.BANNER

        override fun create(
            placements: Map<String, String>,
            payload: Map<String, Any>,
            isPreload: Boolean,
        ): AdRenderer {

            return TobidNativeAdapter(appServices, placements, payload)
        }
    }


    class SplashAdapterFactory : AdapterFactory() {
        override val adType = AdTypes.SPLASH
        override fun create(
            placements: Map<String, String>,
            payload: Map<String, Any>,
            isPreload: Boolean,
        ): AdRenderer {

            return TobidSplashAdapter(placements)
        }
    }
}
