/*
 * Keeps one lookup table per ad type that maps a (network name, placement, format name) key to an
 * AdProviderDescriptor. register fills the tables and find reads them, and both choose the table
 * through getProvidersByType. The two methods must build the key from matching values in the same
 * order. Without it, lookups miss. A repeated key within one ad type is logged and ignored, so the
 * first descriptor stays.
 */
package com.ixtenix.inventory.navidad.o7.services

import app.bidding.AdProviderDescriptor
import app.logging.NavidadLogs
import com.ixtenix.inventory.api.core.AdTypes

internal class AdapterProxyRegistry : AdProviderRegistry {

    /**
     * As a data class, its equality and hash cover all three fields. A null adapterType matches
     * only a lookup that also passes null.
     */
    private data class AdapterFactoryKey(
        val sdkId: String,
        val implementationId: String,
        val adapterType: String?
    )

    private val bannerProxies = HashMap<AdapterFactoryKey, AdProviderDescriptor>()
    private val interstitialProxies = HashMap<AdapterFactoryKey, AdProviderDescriptor>()
    private val rewardedProxies = HashMap<AdapterFactoryKey, AdProviderDescriptor>()
    private val nativeProxies = HashMap<AdapterFactoryKey, AdProviderDescriptor>()
    private val splashProxies = HashMap<AdapterFactoryKey, AdProviderDescriptor>()
    private val mrecProxies = HashMap<AdapterFactoryKey, AdProviderDescriptor>()
    private val zenmeViaProxies = HashMap<AdapterFactoryKey, AdProviderDescriptor>()
    private val talbeVioProxies = HashMap<AdapterFactoryKey, AdProviderDescriptor>()
    private val ixbeVanProxies = HashMap<AdapterFactoryKey, AdProviderDescriptor>()
    private val ixbeNiaGridProxies = HashMap<AdapterFactoryKey, AdProviderDescriptor>()
    private val proxyList = ArrayList<AdProviderDescriptor>()

    /**
     * networkName, placement and formatName fill the key in the same order that find passes
     * sdkKey, implementation and adapterType. Keep the two aligned.
     */
    override fun register(adapterProxyProvider: AdProviderDescriptor): Unit =
        with(
            AdapterFactoryKey(
                adapterProxyProvider.networkName,
                adapterProxyProvider.placement,
                adapterProxyProvider.formatName
            )
        ) {
            val map = getProvidersByType(adapterProxyProvider.adType)
            /**
             * First registration wins: a duplicate key under the same ad type is logged as an
             * error and dropped, never replacing the stored descriptor. The return exits register
             * itself because with is inline.
             */
            if (map.containsKey(this)) {
                NavidadLogs.logger.e { "AdProvider for " +
                        "${adapterProxyProvider.adType}. ${adapterProxyProvider.networkName}, ${adapterProxyProvider.placement}, ${adapterProxyProvider.formatName} already exists" }
                return
            }
            map[this] = adapterProxyProvider
        }

    override fun find(
        sdkKey: String,
        adType: AdTypes,
        implementation: String,
        adapterType: String?,
    ): AdProviderDescriptor? =
        AdapterFactoryKey(sdkKey, implementation, adapterType).let {
            // Gives null when nothing is registered for that key under this ad type. An unhandled
            // ad type throws instead.
            getProvidersByType(adType)[it]
        }

    /**
     * Ten ad types get separate maps, so an identical key can be registered once per type. Any
     * other AdTypes value throws UnsupportedOperationException, from register and find alike.
     */
    private fun getProvidersByType(adType: AdTypes): HashMap<AdapterFactoryKey, AdProviderDescriptor> =
        when (adType) {
            AdTypes.BANNER -> bannerProxies
            AdTypes.INTERSTITIAL -> interstitialProxies
            AdTypes.REWARDED -> rewardedProxies
            AdTypes.NATIVE -> nativeProxies
            AdTypes.SPLASH -> splashProxies
            AdTypes.MREC -> mrecProxies
            AdTypes.AUTO_NEWS -> zenmeViaProxies
            AdTypes.MANUAL_NEWS -> talbeVioProxies
            AdTypes.DREAM_BUBBLE -> ixbeVanProxies
            AdTypes.GAME_WALL_GRID -> ixbeNiaGridProxies
            else -> throw UnsupportedOperationException("Unrecognized ad type ${adType.id}")
        }
}
