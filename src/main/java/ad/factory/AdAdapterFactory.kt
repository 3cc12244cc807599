/*
 * Declares the contract for ad adapter factories: isMatchingFactory tells whether a factory serves
 * a network name and implementation kind, and createAdapter builds an adapter for an ad type from
 * the executor, adapter and selector configs and activity holder.
 */
package ad.factory

import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

interface AdAdapterFactory {

    fun createAdapter(
        adType: AdTypes,
        taskExecutor: TaskExecutor,
        adapterConfig: NavidAdConfig.AdAdapterConfig,
        selectorConfig: NavidAdConfig.AdSelectorConfig,
        activityHolder: ActivityHolder
    ): AdAdapter

    fun isMatchingFactory(
        networkName: String,
        impls: AdAdapterFactoryImpls
    ): Boolean
}
