/*
 * Dagger factory that builds a new NetworkingServiceImpl on each get call by reading an
 * ExternalNetworkingService from the stored provider and passing it to newInstance; create and the
 * constructor only store the provider.
 */
package com.a11.compliance.core.networking;

import com.ixtenix.felis.core.networking.ExternalNetworkingService;

import dagger.internal.Factory;

public final class NetworkingServiceFactory implements Factory<NetworkingServiceImpl> {
    public final javax.inject.Provider<ExternalNetworkingService> serviceProvider;

    public NetworkingServiceFactory(javax.inject.Provider<ExternalNetworkingService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static NetworkingServiceFactory create(javax.inject.Provider<ExternalNetworkingService> serviceProvider) {
        return new NetworkingServiceFactory(serviceProvider);
    }

    public static NetworkingServiceImpl newInstance(ExternalNetworkingService externalNetworkingService) {
        return new NetworkingServiceImpl(externalNetworkingService);
    }

    @Override
    public NetworkingServiceImpl get() {
        // The provider is read on every call, so whether updaters share one external service
        // depends on how that provider is bound.
        return newInstance(serviceProvider.get());
    }
}
