/*
 * Two static factory methods build the selection objects: an AdapterFilterFactory from the app
 * services and a connectivity observer, and a StopConditionFactory that needs no inputs; each call
 * returns a new instance.
 */
package ad.factory

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.inventory.navidad.AppServices
import ads.selection2.AdapterFilterFactory
import ads.selection2.StopConditionFactory

interface ConnectivityFactories {

    companion object ConnectivityFactoryImpl {
        @JvmStatic
        fun createConnectivityProvider(appServices: AppServices, connectivityObserver: ConnectivityObserver): AdapterFilterFactory =
            AdapterFilterFactory(appServices, connectivityObserver)

        @JvmStatic
        fun createStateProvider(): StopConditionFactory = StopConditionFactory()
    }
}
