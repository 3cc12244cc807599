package com.ixtenix.felis.core;

import context.TokenGenerator;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import com.ixtenix.felis.core.networking.ExtraParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Field names do not match the types they hold. settingsProvider carries the TokenGenerator,
 * extraQueryParamsProvider the CommonQueryParamsProvider, and adidProvider the
 * ExtraParamsProvider.
 */
public final class NetworkingServiceFactory implements Factory<NetworkingComponentImpl> {
    public final Provider<ExtraParamsProvider> adidProvider;
    public final Provider<CommonQueryParamsProvider> extraQueryParamsProvider;
    public final Provider<ConnectivityObserver> connectivityObserverProvider;
    public final Provider<ExternalNetworkingService> externalMediatorProvider;
    public final Provider<ServiceDiscovery> serviceDiscoveryProvider;
    public final Provider<TokenGenerator> settingsProvider;

    /**
     * Arguments bind by position. Swapping two providers of the same generic shape would still
     * compile, so the order here must match create and newInstance.
     */
    public NetworkingServiceFactory(Provider<TokenGenerator> provider0, Provider<ServiceDiscovery> provider1, Provider<CommonQueryParamsProvider> provider2, Provider<ExtraParamsProvider> provider3, Provider<ConnectivityObserver> provider4, Provider<ExternalNetworkingService> provider5) {
        this.settingsProvider = provider0;
        this.serviceDiscoveryProvider = provider1;
        this.extraQueryParamsProvider = provider2;
        this.adidProvider = provider3;
        this.connectivityObserverProvider = provider4;
        this.externalMediatorProvider = provider5;
    }

    public static NetworkingServiceFactory create(Provider<TokenGenerator> provider0, Provider<ServiceDiscovery> provider1, Provider<CommonQueryParamsProvider> provider2, Provider<ExtraParamsProvider> provider3, Provider<ConnectivityObserver> provider4, Provider<ExternalNetworkingService> provider5) {
        return new NetworkingServiceFactory(provider0, provider1, provider2, provider3, provider4, provider5);
    }

    /**
     * Parameter order follows the constructor of NetworkingComponentImpl. get() passes values in
     * this same order.
     */
    public static NetworkingComponentImpl newInstance(TokenGenerator signatureProvider, ServiceDiscovery serviceDiscovery, CommonQueryParamsProvider commonQueryParamsProvider, ExtraParamsProvider extraParamsProvider, ConnectivityObserver connectivityObserver, ExternalNetworkingService externalNetworkingService) {
        return new NetworkingComponentImpl(signatureProvider, serviceDiscovery, commonQueryParamsProvider, extraParamsProvider, connectivityObserver, externalNetworkingService);
    }

    /**
     * Every call builds a new NetworkingComponentImpl and calls get() on all six providers.
     * Nothing is cached in this factory.
     */
    @Override
    public NetworkingComponentImpl get() {
        return NetworkingServiceFactory.newInstance(this.settingsProvider.get(), this.serviceDiscoveryProvider.get(), this.extraQueryParamsProvider.get(), this.adidProvider.get(), this.connectivityObserverProvider.get(), this.externalMediatorProvider.get());
    }
}
