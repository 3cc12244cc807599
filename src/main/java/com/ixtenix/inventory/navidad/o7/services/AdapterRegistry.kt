/*
 * Keeps ad renderer factories in one hash map per supported ad type, each keyed by the pair of
 * network name and placement. Saving and both lookups go through the same type-to-map switch, so
 * for an ad type without a map, every call throws UnsupportedOperationException.
 */
package com.ixtenix.inventory.navidad.o7.services

import ad.renderer.AdRendererFactory
import com.ixtenix.inventory.api.core.AdTypes

class AdapterRegistry : AdRepository {

    private val bannerAdapters = HashMap<Pair<String, String>, AdRendererFactory>()
    private val interstitialAdapters = HashMap<Pair<String, String>, AdRendererFactory>()
    private val rewardedAdapters = HashMap<Pair<String, String>, AdRendererFactory>()
    private val nativeAdapters = HashMap<Pair<String, String>, AdRendererFactory>()
    private val splashAdapters = HashMap<Pair<String, String>, AdRendererFactory>()
    private val mrecAdapters = HashMap<Pair<String, String>, AdRendererFactory>()
    private val zenmeViaAdapters = HashMap<Pair<String, String>, AdRendererFactory>()
    private val talbeVioAdapters = HashMap<Pair<String, String>, AdRendererFactory>()
    private val ixbeVanAdapters = HashMap<Pair<String, String>, AdRendererFactory>()
    val pendingItems = ArrayList<Any>()

    override fun save(adapterProxyProvider: AdRendererFactory) {
        // Within one ad type, a later factory with the same network name and placement replaces
        // the earlier one.
        val pair = Pair(adapterProxyProvider.getNetworkName(), adapterProxyProvider.getPlacement())

        getAdapterMap(adapterProxyProvider.getAdType()).apply {
            put(pair, adapterProxyProvider)
        }
    }

    override fun findByType(adTypes: AdTypes): List<AdRendererFactory> {
        // Copies the values into a new list, so later saves don't change what the caller holds.
        return ArrayList(getAdapterMap(adTypes).values)
    }

    override fun find(
        sdkKey: String,
        adTypes: AdTypes,
        implementation: String,
    ): AdRendererFactory? {
        // The key is compared as (network name, placement), so sdkKey must match a saved factory's
        // network name and implementation its placement; a miss returns null.
        return getAdapterMap(adTypes).get(Pair(sdkKey, implementation))
    }

    private fun getAdapterMap(adType: AdTypes): HashMap<Pair<String, String>, AdRendererFactory> {
        return when (adType) {
            AdTypes.BANNER -> bannerAdapters
            AdTypes.INTERSTITIAL -> interstitialAdapters
            AdTypes.REWARDED -> rewardedAdapters
            AdTypes.NATIVE -> nativeAdapters
            AdTypes.SPLASH -> splashAdapters
            AdTypes.MREC -> mrecAdapters
            AdTypes.AUTO_NEWS -> zenmeViaAdapters
            AdTypes.MANUAL_NEWS -> talbeVioAdapters
            AdTypes.DREAM_BUBBLE -> ixbeVanAdapters
            else -> throw UnsupportedOperationException("Unrecognized ad type ${adType.getId()}")
        }
    }

}
