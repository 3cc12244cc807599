package com.ixtenix.felis.core.networking;

import android.content.Context;

import app.factory.SignatureProvider;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.d_2;

import ea.a_2;

/**
 * Builds a new CommonQueryParamsProviderImpl on each get() from five providers.
 */
public final class CommonQueryParamsProviderImplFactory implements d_2<CommonQueryParamsProviderImpl> {
    public final a_2<Context> contextProvider;
    public final a_2<Config> configProvider;
    public final a_2<Compliance> complianceProvider;
    public final a_2<EnvironmentInfo> infoProvider;
    /**
     * Named adProvider, but it holds the SignatureProvider, the last argument to
     * CommonQueryParamsProviderImpl.
     */
    public final a_2<SignatureProvider> adProvider;

    public CommonQueryParamsProviderImplFactory(a_2<Context> provider, a_2<Config> provider2, a_2<Compliance> provider3, a_2<EnvironmentInfo> provider4, a_2<SignatureProvider> provider5) {
        this.contextProvider = provider;
        this.configProvider = provider2;
        this.complianceProvider = provider3;
        this.infoProvider = provider4;
        this.adProvider = provider5;
    }

    public static CommonQueryParamsProviderImplFactory create(a_2<Context> provider, a_2<Config> provider2, a_2<Compliance> provider3, a_2<EnvironmentInfo> provider4, a_2<SignatureProvider> provider5) {
        return new CommonQueryParamsProviderImplFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static CommonQueryParamsProviderImpl newInstance(Context context, Config config, Compliance compliance, EnvironmentInfo environmentInfo, SignatureProvider signatureProvider) {
        return new CommonQueryParamsProviderImpl(context, config, compliance, environmentInfo, signatureProvider);
    }

    @Override
    public CommonQueryParamsProviderImpl get() {
        // Every dependency is resolved with get() on each call, so each instance receives whatever
        // the five providers return at that moment.
        return newInstance(this.contextProvider.get(), this.configProvider.get(), this.complianceProvider.get(), this.infoProvider.get(), this.adProvider.get());
    }
}
