/*
 * Groups the networking services into one contract: connectivity observation, service discovery,
 * common and web query-parameter providers, and an external networking service.
 * FelisComponentHolder.networkUtils returns this type, and NetworkingComponentImpl is the
 * implementation shown.
 */
package com.ixtenix.felis.core

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.ExternalNetworkingService
import com.ixtenix.felis.core.networking.ExtraParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery

public interface NetworkingComponent {
    public val connectivityObserver: ConnectivityObserver
    public val serviceDiscovery: ServiceDiscovery
    public val commonQueryParamsProvider: CommonQueryParamsProvider
    /**
     * Typed as ExtraParamsProvider, not as CommonQueryParamsProvider like the member above it.
     */
    public val webQueryParamsProvider: ExtraParamsProvider
    public val externalNetworkingService: ExternalNetworkingService
}
