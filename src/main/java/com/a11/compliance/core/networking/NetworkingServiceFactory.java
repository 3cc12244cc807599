package com.a11.compliance.core.networking;

import com.ixtenix.felis.core.networking.ExternalNetworkingService;

import dagger.internal.d_2;

/**
 * Each get() reads the service from serviceProvider and builds a new NetworkingServiceImpl; no
 * instance is kept between calls.
 */
public final class NetworkingServiceFactory implements d_2<NetworkingServiceImpl> {
    public final ea.a_2<ExternalNetworkingService> serviceProvider;

    public NetworkingServiceFactory(ea.a_2<ExternalNetworkingService> provider) {
        this.serviceProvider = provider;
    }

    public static NetworkingServiceFactory create(ea.a_2<ExternalNetworkingService> provider) {
        return new NetworkingServiceFactory(provider);
    }

    public static NetworkingServiceImpl newInstance(ExternalNetworkingService externalNetworkingService) {
        return new NetworkingServiceImpl(externalNetworkingService);
    }

    @Override
    public NetworkingServiceImpl get() {
        return newInstance(serviceProvider.get());
    }
}
