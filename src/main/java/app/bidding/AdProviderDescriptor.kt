package app.bidding

import com.ixtenix.inventory.api.core.AdTypes

/**
 * An ad provider the app hands to the ad SDK (AdsSettings.adProviderProxyFactories): the SDK
 * finds it by network, ad type and format, and asks it for an adapter.
 */
interface AdProviderDescriptor {
    val networkName: String
    val adType: AdTypes
    val formatName: String
    val placement: String
    val isPreloadEnabled: Boolean

    fun create(
        placements: Map<String, String>,
        payload: Map<String, Any>,
        logAd: Boolean,
    ): Any
}
