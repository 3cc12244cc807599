package com.ixtenix.felis.core.networking;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ExternalNetworkingServiceImplFactory implements Factory<ExternalNetworkingServiceImpl> {
    /**
     * Typed as RestApi despite the field name; it goes to the service through c_2.b, not get().
     */
    public final Provider<ExternalApi> httpClientProvider;
    public final Provider<CommonQueryParamsProvider> queryParamsProvider;
    public final Provider<CoroutineDispatcher> coroutineScopeProvider;

    public ExternalNetworkingServiceImplFactory(Provider<ExternalApi> provider, Provider<CommonQueryParamsProvider> provider2, Provider<CoroutineDispatcher> provider3) {
        this.httpClientProvider = provider;
        this.queryParamsProvider = provider2;
        this.coroutineScopeProvider = provider3;
    }

    public static ExternalNetworkingServiceImplFactory create(Provider<ExternalApi> provider, Provider<CommonQueryParamsProvider> provider2, Provider<CoroutineDispatcher> provider3) {
        return new ExternalNetworkingServiceImplFactory(provider, provider2, provider3);
    }

    public static ExternalNetworkingServiceImpl newInstance(dagger.Lazy<ExternalApi> provider, dagger.Lazy<CommonQueryParamsProvider> provider2, CoroutineDispatcher coroutineDispatcher) {
        return new ExternalNetworkingServiceImpl(provider, provider2, coroutineDispatcher);
    }

    @Override
    public ExternalNetworkingServiceImpl get() {
        // RestApi and CommonQueryParamsProvider go through c_2.b and are not resolved here; only
        // the CoroutineDispatcher value is fetched with get() now.
        return newInstance(DoubleCheck.lazy(this.httpClientProvider), DoubleCheck.lazy(this.queryParamsProvider), this.coroutineScopeProvider.get());
    }
}
