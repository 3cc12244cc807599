/*
 * A dependency-injection factory for ExternalNetworkingServiceImpl. It stores providers for the
 * API, the common query parameters and a dispatcher. On each get the first two are wrapped as
 * lazies and the dispatcher is resolved at once; newInstance then calls the constructor. A new
 * service is built on each get.
 */
package com.ixtenix.felis.core.networking;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import dagger.Lazy;

public final class ExternalNetworkingServiceFactory implements Factory<ExternalNetworkingServiceImpl> {
    public final Provider externalApiProvider;
    public final Provider queryParamsProvider;
    public final Provider dispatcherProvider;

    /**
     * The order is API, query parameters, dispatcher. Only the dispatcher is cast in get, so a
     * swap of the other two is not caught there.
     */
    public ExternalNetworkingServiceFactory(Provider externalApiProvider, Provider queryParamsProvider, Provider dispatcherProvider) {
        this.externalApiProvider = externalApiProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static ExternalNetworkingServiceFactory create(Provider externalApiProvider, Provider queryParamsProvider, Provider dispatcherProvider) {
        return new ExternalNetworkingServiceFactory(externalApiProvider, queryParamsProvider, dispatcherProvider);
    }

    /**
     * Accepts already-built Lazy values, so callers decide whether the API and parameters are
     * shared across services.
     */
    public static ExternalNetworkingServiceImpl newInstance(Lazy restApi, Lazy commonQueryParamsProvider, CoroutineDispatcher dispatcher) {
        return new ExternalNetworkingServiceImpl(restApi, commonQueryParamsProvider, dispatcher);
    }

    @Override
    public ExternalNetworkingServiceImpl get() {
        // The API and the query parameters get separate DoubleCheck lazies, so neither is built
        // until first use, and each is then reused. The dispatcher is fetched immediately.
        return newInstance(DoubleCheck.lazy(this.externalApiProvider), DoubleCheck.lazy(this.queryParamsProvider), (CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
