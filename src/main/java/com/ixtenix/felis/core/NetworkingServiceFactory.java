/*
 * Builds NetworkingComponentImpl objects from six dependency providers. The constructor and create
 * only store the providers. get() resolves every provider at call time and passes the values to
 * newInstance. Nothing is cached, so each get() produces a new NetworkingComponentImpl, and each
 * provider is queried once per call. newInstance lets a caller that already holds concrete
 * dependencies build the component without providers.
 */
package com.ixtenix.felis.core;

import context.TokenGenerator;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import com.ixtenix.felis.core.networking.ExtraParamsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkingServiceFactory implements Factory<NetworkingComponentImpl> {
    public final Provider<ExtraParamsProvider> extraParamsProvider;
    public final Provider<CommonQueryParamsProvider> commonQueryParamsProvider;
    public final Provider<ConnectivityObserver> connectivityObserverProvider;
    public final Provider<ExternalNetworkingService> externalNetworkingServiceProvider;
    public final Provider<ServiceDiscovery> serviceDiscoveryProvider;
    public final Provider<TokenGenerator> tokenGeneratorProvider;

    /**
     * Arguments are positional and follow this parameter order, not the field declaration order;
     * swapping two providers of different types fails to compile, but the order must match create
     * and newInstance.
     */
    public NetworkingServiceFactory(Provider<TokenGenerator> tokenGeneratorProvider, Provider<ServiceDiscovery> serviceDiscoveryProvider, Provider<CommonQueryParamsProvider> commonQueryParamsProvider, Provider<ExtraParamsProvider> extraParamsProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<ExternalNetworkingService> externalNetworkingServiceProvider) {
        this.tokenGeneratorProvider = tokenGeneratorProvider;
        this.serviceDiscoveryProvider = serviceDiscoveryProvider;
        this.commonQueryParamsProvider = commonQueryParamsProvider;
        this.extraParamsProvider = extraParamsProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.externalNetworkingServiceProvider = externalNetworkingServiceProvider;
    }

    /**
     * Takes the same parameters in the same order as the constructor and adds nothing beyond
     * construction.
     */
    public static NetworkingServiceFactory create(Provider<TokenGenerator> tokenGeneratorProvider, Provider<ServiceDiscovery> serviceDiscoveryProvider, Provider<CommonQueryParamsProvider> commonQueryParamsProvider, Provider<ExtraParamsProvider> extraParamsProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<ExternalNetworkingService> externalNetworkingServiceProvider) {
        return new NetworkingServiceFactory(tokenGeneratorProvider, serviceDiscoveryProvider, commonQueryParamsProvider, extraParamsProvider, connectivityObserverProvider, externalNetworkingServiceProvider);
    }

    /**
     * The TokenGenerator arrives under the name signatureProvider and is passed first to
     * NetworkingComponentImpl.
     */
    public static NetworkingComponentImpl newInstance(TokenGenerator signatureProvider, ServiceDiscovery serviceDiscovery, CommonQueryParamsProvider commonQueryParamsProvider, ExtraParamsProvider extraParamsProvider, ConnectivityObserver connectivityObserver, ExternalNetworkingService externalNetworkingService) {
        return new NetworkingComponentImpl(signatureProvider, serviceDiscovery, commonQueryParamsProvider, extraParamsProvider, connectivityObserver, externalNetworkingService);
    }

    @Override
    public NetworkingComponentImpl get() {
        // Java evaluates these arguments left to right: token generator, service discovery, query
        // params, extra params, connectivity observer, external service. If one provider throws,
        // the later ones are not called and no component is built. Two calls to get() return two
        // distinct instances, and every provider is queried twice.
        return NetworkingServiceFactory.newInstance(this.tokenGeneratorProvider.get(), this.serviceDiscoveryProvider.get(), this.commonQueryParamsProvider.get(), this.extraParamsProvider.get(), this.connectivityObserverProvider.get(), this.externalNetworkingServiceProvider.get());
    }
}
