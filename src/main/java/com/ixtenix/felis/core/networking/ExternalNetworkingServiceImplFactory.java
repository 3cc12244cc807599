package com.ixtenix.felis.core.networking;

import dagger.internal.c_2;
import dagger.internal.d_2;

import ea.a_2;

import kotlinx.coroutines.e0_2;

public final class ExternalNetworkingServiceImplFactory implements d_2<ExternalNetworkingServiceImpl> {
    /**
     * Typed as RestApi despite the field name; it goes to the service through c_2.b, not get().
     */
    public final a_2<RestApi> httpClientProvider;
    public final a_2<CommonQueryParamsProvider> queryParamsProvider;
    public final a_2<e0_2> coroutineScopeProvider;

    public ExternalNetworkingServiceImplFactory(a_2<RestApi> provider, a_2<CommonQueryParamsProvider> provider2, a_2<e0_2> provider3) {
        this.httpClientProvider = provider;
        this.queryParamsProvider = provider2;
        this.coroutineScopeProvider = provider3;
    }

    public static ExternalNetworkingServiceImplFactory create(a_2<RestApi> provider, a_2<CommonQueryParamsProvider> provider2, a_2<e0_2> provider3) {
        return new ExternalNetworkingServiceImplFactory(provider, provider2, provider3);
    }

    public static ExternalNetworkingServiceImpl newInstance(da.a_2<RestApi> provider, da.a_2<CommonQueryParamsProvider> provider2, e0_2 coroutineDispatcher) {
        return new ExternalNetworkingServiceImpl(provider, provider2, coroutineDispatcher);
    }

    @Override
    public ExternalNetworkingServiceImpl get() {
        // RestApi and CommonQueryParamsProvider go through c_2.b and are not resolved here; only
        // the e0_2 value is fetched with get() now.
        return newInstance(c_2.b(this.httpClientProvider), c_2.b(this.queryParamsProvider), this.coroutineScopeProvider.get());
    }
}
