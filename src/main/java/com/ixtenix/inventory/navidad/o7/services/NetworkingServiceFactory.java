/*
 * Builds NetworkingServiceImpl objects for Dagger around an ExternalNetworkingService. get() takes
 * the external service from the stored provider and passes it to newInstance, which wraps it in a
 * new NetworkingServiceImpl. newFactory and newInstance allow building the factory or the product
 * without Dagger.
 */
package com.ixtenix.inventory.navidad.o7.services;

import com.ixtenix.felis.core.networking.ExternalNetworkingService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkingServiceFactory implements Factory<NetworkingServiceImpl> {
    public final Provider<ExternalNetworkingService> externalNetworkingProvider;

    public NetworkingServiceFactory(Provider<ExternalNetworkingService> externalNetworkingProvider) {
        this.externalNetworkingProvider = externalNetworkingProvider;
    }

    public static NetworkingServiceFactory newFactory(Provider<ExternalNetworkingService> externalNetworkingProvider) {
        return new NetworkingServiceFactory(externalNetworkingProvider);
    }

    public static NetworkingServiceImpl newInstance(ExternalNetworkingService external) {
        return new NetworkingServiceImpl(external);
    }

    @Override
    public NetworkingServiceImpl get() {
        // A new wrapper is built on each call.
        return newInstance(externalNetworkingProvider.get());
    }
}
