/*
 * Builds ExternalNetworkingServiceImpl from providers of ExternalApi, CommonQueryParamsProvider
 * and CoroutineDispatcher. The first two reach the service as dagger.Lazy handles, so building the
 * service builds neither of them. The dispatcher is resolved on each get(), and every get()
 * returns a new service.
 */
package com.ixtenix.felis.core.networking;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ExternalNetworkingServiceImplFactory implements Factory<ExternalNetworkingServiceImpl> {
    /**
     * Goes to the service through DoubleCheck.lazy, not get().
     */
    public final Provider<ExternalApi> externalApiProvider;
    /**
     * Supplies the query parameter source; because get() wraps it lazily, it is first resolved
     * when the service calls get() on the handle, and at most once per handle.
     */
    public final Provider<CommonQueryParamsProvider> queryParamsProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public ExternalNetworkingServiceImplFactory(Provider<ExternalApi> externalApiProvider, Provider<CommonQueryParamsProvider> queryParamsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        this.externalApiProvider = externalApiProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static ExternalNetworkingServiceImplFactory create(Provider<ExternalApi> externalApiProvider, Provider<CommonQueryParamsProvider> queryParamsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        return new ExternalNetworkingServiceImplFactory(externalApiProvider, queryParamsProvider, dispatcherProvider);
    }

    /**
     * Takes dagger.Lazy handles for the API and the query parameters, so whoever builds through
     * this path decides when those are resolved; the dispatcher must already be resolved.
     */
    public static ExternalNetworkingServiceImpl newInstance(dagger.Lazy<ExternalApi> restApi, dagger.Lazy<CommonQueryParamsProvider> commonQueryParamsProvider, CoroutineDispatcher coroutineDispatcher) {
        return new ExternalNetworkingServiceImpl(restApi, commonQueryParamsProvider, coroutineDispatcher);
    }

    @Override
    public ExternalNetworkingServiceImpl get() {
        // ExternalApi and CommonQueryParamsProvider go through DoubleCheck.lazy and are not resolved
        // here; only the CoroutineDispatcher value is fetched with get() now.
        return newInstance(DoubleCheck.lazy(this.externalApiProvider), DoubleCheck.lazy(this.queryParamsProvider), this.dispatcherProvider.get());
    }
}
