/*
 * Gives ad adapter factories a shared matching rule: subclasses report a network id and a set of
 * implementation kinds, and a request matches only when the id equals the network name, ignoring
 * case, and the set contains the requested kind.
 */
package ad.factory

import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import logging.Logger2

abstract class AbstractAdAdapterFactory : AdAdapterFactory {

    abstract fun getAdNetworkId(): String?

    abstract fun getFactoryImplementations(): Set<AdAdapterFactoryImpls>?

    override fun isMatchingFactory(
        networkName: String,
        impls: AdAdapterFactoryImpls
    ): Boolean {
        var isMatchingFactory = false

        // A null id or a null set logs an error and yields no match instead of throwing.
        if (getAdNetworkId() == null) {
            Logger2.getLogger().error("No network was defined.")
            return false
        } else if (getFactoryImplementations() == null) {
            Logger2.getLogger().error("No implementation was defined.")
            return false
        }

        if (getAdNetworkId().equals(networkName, ignoreCase = true) && getFactoryImplementations()?.contains(impls) == true) {
            isMatchingFactory = true
        }
        return isMatchingFactory
    }
}
