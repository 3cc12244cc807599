package com.ixtenix.felis.core.networking;

import android.content.Context;

import context.TokenGenerator;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new CommonQueryParamsProviderImpl on each get() from five providers.
 */
public final class CommonQueryParamsProviderImplFactory implements Factory<CommonQueryParamsProviderImpl> {
    public final Provider<Context> contextProvider;
    public final Provider<Config> configProvider;
    public final Provider<Compliance> complianceProvider;
    public final Provider<EnvironmentInfo> infoProvider;
    /**
     * Named adProvider, but it holds the TokenGenerator, the last argument to
     * CommonQueryParamsProviderImpl.
     */
    public final Provider<TokenGenerator> adProvider;

    public CommonQueryParamsProviderImplFactory(Provider<Context> provider, Provider<Config> provider2, Provider<Compliance> provider3, Provider<EnvironmentInfo> provider4, Provider<TokenGenerator> provider5) {
        this.contextProvider = provider;
        this.configProvider = provider2;
        this.complianceProvider = provider3;
        this.infoProvider = provider4;
        this.adProvider = provider5;
    }

    public static CommonQueryParamsProviderImplFactory create(Provider<Context> provider, Provider<Config> provider2, Provider<Compliance> provider3, Provider<EnvironmentInfo> provider4, Provider<TokenGenerator> provider5) {
        return new CommonQueryParamsProviderImplFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static CommonQueryParamsProviderImpl newInstance(Context context, Config config, Compliance compliance, EnvironmentInfo environmentInfo, TokenGenerator signatureProvider) {
        return new CommonQueryParamsProviderImpl(context, config, compliance, environmentInfo, signatureProvider);
    }

    @Override
    public CommonQueryParamsProviderImpl get() {
        // Every dependency is resolved with get() on each call, so each instance receives whatever
        // the five providers return at that moment.
        return newInstance(this.contextProvider.get(), this.configProvider.get(), this.complianceProvider.get(), this.infoProvider.get(), this.adProvider.get());
    }
}
