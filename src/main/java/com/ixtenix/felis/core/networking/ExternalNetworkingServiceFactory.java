package com.ixtenix.felis.core.networking;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import dagger.Lazy;

public final class ExternalNetworkingServiceFactory implements Factory<ExternalNetworkingServiceImpl> {
    public final Provider primaryClientProvider;
    public final Provider secondaryClientProvider;
    public final Provider dispatcherProvider;

    /**
     * The first and second providers map to the first and second client arguments, so swapping
     * them swaps the clients.
     */
    public ExternalNetworkingServiceFactory(Provider provider, Provider provider2, Provider provider3) {
        this.primaryClientProvider = provider;
        this.secondaryClientProvider = provider2;
        this.dispatcherProvider = provider3;
    }

    public static ExternalNetworkingServiceFactory create(Provider provider, Provider provider2, Provider provider3) {
        return new ExternalNetworkingServiceFactory(provider, provider2, provider3);
    }

    public static ExternalNetworkingServiceImpl newInstance(Lazy preferencesProvider, Lazy preferencesProvider2, CoroutineDispatcher dispatcher) {
        return new ExternalNetworkingServiceImpl(preferencesProvider, preferencesProvider2, dispatcher);
    }

    @Override
    public ExternalNetworkingServiceImpl get() {
        // Both clients get separate DoubleCheck lazies, so neither is built until first use, and
        // each is then reused. The dispatcher is fetched immediately.
        return newInstance(DoubleCheck.lazy(this.primaryClientProvider), DoubleCheck.lazy(this.secondaryClientProvider), (CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
