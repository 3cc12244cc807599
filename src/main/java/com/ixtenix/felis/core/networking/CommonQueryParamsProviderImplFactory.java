/*
 * Supplies CommonQueryParamsProviderImpl to the dependency graph from five providers: the Android
 * Context, Config, Compliance, EnvironmentInfo and TokenGenerator. create only stores the
 * providers. Each get() resolves all five at call time and builds a new instance, so nothing is
 * cached here. If any provider throws while supplying its value, get() throws too.
 */
package com.ixtenix.felis.core.networking;

import android.content.Context;

import context.TokenGenerator;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonQueryParamsProviderImplFactory implements Factory<CommonQueryParamsProviderImpl> {
    public final Provider<Context> contextProvider;
    public final Provider<Config> configProvider;
    public final Provider<Compliance> complianceProvider;
    public final Provider<EnvironmentInfo> infoProvider;
    public final Provider<TokenGenerator> tokenGeneratorProvider;

    public CommonQueryParamsProviderImplFactory(Provider<Context> contextProvider, Provider<Config> configProvider, Provider<Compliance> complianceProvider, Provider<EnvironmentInfo> infoProvider, Provider<TokenGenerator> tokenGeneratorProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.complianceProvider = complianceProvider;
        this.infoProvider = infoProvider;
        this.tokenGeneratorProvider = tokenGeneratorProvider;
    }

    public static CommonQueryParamsProviderImplFactory create(Provider<Context> contextProvider, Provider<Config> configProvider, Provider<Compliance> complianceProvider, Provider<EnvironmentInfo> infoProvider, Provider<TokenGenerator> tokenGeneratorProvider) {
        return new CommonQueryParamsProviderImplFactory(contextProvider, configProvider, complianceProvider, infoProvider, tokenGeneratorProvider);
    }

    /**
     * Lets a caller build the object from values it already holds; the TokenGenerator is passed as
     * the fifth constructor argument, under the parameter name signatureProvider.
     */
    public static CommonQueryParamsProviderImpl newInstance(Context context, Config config, Compliance compliance, EnvironmentInfo environmentInfo, TokenGenerator signatureProvider) {
        return new CommonQueryParamsProviderImpl(context, config, compliance, environmentInfo, signatureProvider);
    }

    @Override
    public CommonQueryParamsProviderImpl get() {
        // Arguments are evaluated left to right, so the Context provider is called first and the
        // TokenGenerator provider last; if one throws, the providers after it are not called.
        return newInstance(this.contextProvider.get(), this.configProvider.get(), this.complianceProvider.get(), this.infoProvider.get(), this.tokenGeneratorProvider.get());
    }
}
