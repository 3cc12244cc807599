package com.ixtenix.inventory.navidad.o7.services

import app.bidding.AdProviderDescriptor
import com.ixtenix.inventory.api.core.AdTypes

/**
 * The ad providers the app hands the SDK (AdsSettings.adProviderProxyFactories), found by network,
 * ad type, implementation and adapter type.
 */
interface AdProviderRegistry {
    fun register(adapterProxyProvider: AdProviderDescriptor)

    fun find(sdkKey: String, adType: AdTypes, implementation: String, adapterType: String?): AdProviderDescriptor?
}
