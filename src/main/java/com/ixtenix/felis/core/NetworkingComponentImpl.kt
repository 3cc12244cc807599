/*
 * Implements NetworkingComponent by storing each service passed to its constructor and building
 * none of them itself.
 */
package com.ixtenix.felis.core

import context.TokenGenerator
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.ExternalNetworkingService
import com.ixtenix.felis.core.networking.ExtraParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery

internal class NetworkingComponentImpl(
    val signatureProvider: TokenGenerator,
    override val serviceDiscovery: ServiceDiscovery,
    override val commonQueryParamsProvider: CommonQueryParamsProvider,
    override val webQueryParamsProvider: ExtraParamsProvider,
    override val connectivityObserver: ConnectivityObserver,
    override val externalNetworkingService: ExternalNetworkingService
) : NetworkingComponent
