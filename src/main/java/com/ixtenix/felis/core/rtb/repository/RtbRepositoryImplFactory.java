/*
 * Builds RtbRepositoryImpl objects for Dagger from eight providers: an HTTP client, a dispatcher,
 * config, a body composer, an RtbService, a JSON parser, a ServiceDiscovery2 and a connectivity
 * observer. Each get() resolves all eight in that order and passes them to newInstance, which
 * calls the repository constructor, so each call makes one new repository. The constructor and
 * create take the providers as provider through provider8, and position alone decides which field
 * each one lands in.
 */
package com.ixtenix.felis.core.rtb.repository;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery2;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.core.rtb.api.RtbBodyComposer;
import com.ixtenix.felis.core.rtb.api.RtbService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RtbRepositoryImplFactory implements Factory<RtbRepositoryImpl> {
    public final Provider<FelisHttpClient> clientProvider;

    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public final Provider<Config> configProvider;

    public final Provider<RtbBodyComposer> bodyComposerProvider;

    /**
     * Carries the RtbService provider, whose value becomes the fifth argument to the
     * RtbRepositoryImpl constructor.
     */
    public final Provider<RtbService> requestHelperProvider;

    public final Provider<JsonParser> parserProvider;

    public final Provider<ServiceDiscovery2> serviceDiscoveryProvider;

    public final Provider<ConnectivityObserver> observerProvider;

    /**
     * The parameters are positional: provider is the client, provider2 the dispatcher, and so on
     * up to provider8, the connectivity observer. Every Provider type argument differs, so passing
     * them in the wrong order does not compile.
     */
    public RtbRepositoryImplFactory(Provider<FelisHttpClient> provider,
            Provider<CoroutineDispatcher> provider2, Provider<Config> provider3,
            Provider<RtbBodyComposer> provider4, Provider<RtbService> provider5,
            Provider<JsonParser> provider6, Provider<ServiceDiscovery2> provider7,
            Provider<ConnectivityObserver> provider8) {
        this.clientProvider = provider;
        this.dispatcherProvider = provider2;
        this.configProvider = provider3;
        this.bodyComposerProvider = provider4;
        this.requestHelperProvider = provider5;
        this.parserProvider = provider6;
        this.serviceDiscoveryProvider = provider7;
        this.observerProvider = provider8;
    }

    public static RtbRepositoryImplFactory create(Provider<FelisHttpClient> provider,
            Provider<CoroutineDispatcher> provider2, Provider<Config> provider3,
            Provider<RtbBodyComposer> provider4, Provider<RtbService> provider5,
            Provider<JsonParser> provider6, Provider<ServiceDiscovery2> provider7,
            Provider<ConnectivityObserver> provider8) {
        return new RtbRepositoryImplFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    public static RtbRepositoryImpl newInstance(FelisHttpClient felisHttpClient, CoroutineDispatcher coroutineDispatcher, Config config, RtbBodyComposer rtbBodyComposer, RtbService rtbService, JsonParser jsonParser, ServiceDiscovery2 serviceDiscovery2, ConnectivityObserver connectivityObserver) {
        return new RtbRepositoryImpl(felisHttpClient, coroutineDispatcher, config, rtbBodyComposer, rtbService, jsonParser, serviceDiscovery2, connectivityObserver);
    }

    @Override
    public RtbRepositoryImpl get() {
        // If one provider throws, the later providers are not called and no repository is created.
        return newInstance(this.clientProvider.get(), this.dispatcherProvider.get(), this.configProvider.get(), this.bodyComposerProvider.get(), this.requestHelperProvider.get(), this.parserProvider.get(), this.serviceDiscoveryProvider.get(), this.observerProvider.get());
    }
}
