/*
 * Provides ad adapters for the network id "Adx" with the S2S implementation only. matches()
 * accepts a request whose network id equals "Adx", ignoring case, and whose impl is in the
 * supported set. createAdapter() then passes every argument unchanged to an ExternalAdapterFactory
 * built from the same AppServices and filter factory.
 */
package app.inventory.factory

import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.external.ExternalAdapterFactory
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import ads.selection2.AdAdapterFactory2
import ads.selection2.AdapterFilterFactory
import ads.selection2.WeakReferenceHolder

class AdxAdapterProvider(appServices: AppServices, filterFactory: AdapterFilterFactory) : AdAdapterFactory2() {

    /**
     * A single delegate is built per provider and reused for every adapter it creates.
     */
    private val adapter = ExternalAdapterFactory(appServices, filterFactory)
    private val adNetworkId: String = "Adx"
    private val supportedImpls: Set<AdAdapterFactoryImpls>

    init {
        // Only S2S is supported, so any other impl fails matches().
        supportedImpls = setOf(AdAdapterFactoryImpls.S2S)
    }

    override fun matches(adNetworkId: String?, impl: AdAdapterFactoryImpls?): Boolean {
        // Reads through the getters, not the fields, so an override of either getter changes
        // matching. "ADX" with S2S matches, while a null network id or a null impl never does.
        return getAdNetworkId().equals(adNetworkId, ignoreCase = true) && getSupportedImpls().contains(impl)
    }

    override fun createAdapter(adType: AdTypes, taskExecutorService: TaskExecutorService, adAdapterConfig: AdAdapterConfig, adSelectorConfig: AdSelectorConfig, weakReferenceHolder: WeakReferenceHolder?): AdAdapter {
        return adapter.createAdapter(adType, taskExecutorService, adAdapterConfig, adSelectorConfig, weakReferenceHolder)
    }

    override fun getSupportedImpls(): Set<AdAdapterFactoryImpls> {
        return supportedImpls
    }

    override fun getAdNetworkId(): String {
        return adNetworkId
    }
}
