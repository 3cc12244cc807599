package com.ixtenix.felis.core.networking;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;

import context.TokenGenerator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommonQueryParamsProviderFactory implements Factory<CommonQueryParamsProviderImpl> {
    public final Provider contextProvider;
    public final Provider configProvider;
    public final Provider complianceProvider;
    public final Provider deviceInfoProvider;
    public final Provider extraParamsProvider;

    /**
     * This is positional. The fourth provider must yield an EnvironmentInfo and the fifth a
     * TokenGenerator. The casts in get() throw ClassCastException if the graph passes them in
     * another order.
     */
    public CommonQueryParamsProviderFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.contextProvider = provider;
        this.configProvider = provider2;
        this.complianceProvider = provider3;
        this.deviceInfoProvider = provider4;
        this.extraParamsProvider = provider5;
    }

    public static CommonQueryParamsProviderFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new CommonQueryParamsProviderFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static CommonQueryParamsProviderImpl newInstance(Context context, Config config, Compliance compliance, EnvironmentInfo environmentInfo, TokenGenerator tokenGenerator) {
        return new CommonQueryParamsProviderImpl(context, config, compliance, environmentInfo, tokenGenerator);
    }

    @Override
    public CommonQueryParamsProviderImpl get() {
        // Every call resolves all five dependencies and builds a new provider.
        return newInstance((Context) this.contextProvider.get(), (Config) this.configProvider.get(), (Compliance) this.complianceProvider.get(), (EnvironmentInfo) this.deviceInfoProvider.get(), (TokenGenerator) this.extraParamsProvider.get());
    }
}
