/*
 * Builds either an AdapterFilterFactory from app, connectivity and performance services, or a
 * no-argument StopConditionMapper, with a new instance on every call.
 */
package ad.navidad.selection

import ad.factory.AdapterFilterFactory
import ad.factory.StopConditionMapper
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.inventory.navidad.AppServices

interface TrackerFactory {

    companion object Trackers {
        @JvmStatic
        fun newNetworkTracker(      appServices: @JvmSuppressWildcards AppServices,
                                    connectivityObserver: @JvmSuppressWildcards ConnectivityObserver,
                                    performanceTracker: @JvmSuppressWildcards PerformanceTracker): @JvmSuppressWildcards AdapterFilterFactory {
            return AdapterFilterFactory(appServices, connectivityObserver, performanceTracker)
        }

        @JvmStatic
        fun newPerformanceTracker(): @JvmSuppressWildcards StopConditionMapper {
            return StopConditionMapper()
        }

    }
}
