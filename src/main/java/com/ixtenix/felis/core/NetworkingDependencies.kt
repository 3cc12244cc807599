/*
 * Bundles the networking collaborators behind NetworkingComponent. Three interface members are
 * overridden directly by constructor properties, while networkingClient and queryParamsProvider
 * forward to the web and common query parameter providers.
 */
package com.ixtenix.felis.core

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.ExternalNetworkingService
import com.ixtenix.felis.core.networking.QueryParamsSource
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery
import context.TokenGenerator

internal class NetworkingDependencies(
    val signatureProvider: TokenGenerator,
    override val serviceDiscovery: ServiceDiscovery,
    val commonQueryParamsProvider: CommonQueryParamsProvider,
    val webQueryParamsProvider: QueryParamsSource,
    override val connectivityObserver: ConnectivityObserver,
    override val externalNetworkingService: ExternalNetworkingService
) : NetworkingComponent {

    /**
     * networkingClient returns the web provider, not the common one.
     */
    override val networkingClient: QueryParamsSource
        get() = webQueryParamsProvider

    override val queryParamsProvider: CommonQueryParamsProvider
        get() = commonQueryParamsProvider
}
