/*
 * A dependency-injection factory for CommonQueryParamsProviderImpl. It stores five raw providers:
 * context, config, compliance, environment info and token generator. Each get resolves every
 * provider at once and passes the results to newInstance, which simply calls the constructor.
 * Nothing is wrapped lazily or cached, so each get builds a fresh parameter provider and pulls
 * each dependency again.
 */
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
    public final Provider environmentInfoProvider;
    public final Provider tokenGeneratorProvider;

    /**
     * The parameter order is context, config, compliance, environment info, token generator.
     * create and newInstance rely on the same positions, and raw types let a swap compile
     * unnoticed.
     */
    public CommonQueryParamsProviderFactory(Provider contextProvider, Provider configProvider, Provider complianceProvider, Provider environmentInfoProvider, Provider tokenGeneratorProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.complianceProvider = complianceProvider;
        this.environmentInfoProvider = environmentInfoProvider;
        this.tokenGeneratorProvider = tokenGeneratorProvider;
    }

    public static CommonQueryParamsProviderFactory create(Provider contextProvider, Provider configProvider, Provider complianceProvider, Provider environmentInfoProvider, Provider tokenGeneratorProvider) {
        return new CommonQueryParamsProviderFactory(contextProvider, configProvider, complianceProvider, environmentInfoProvider, tokenGeneratorProvider);
    }

    /**
     * Lets callers holding already-built dependencies construct the provider without going through
     * the injection providers.
     */
    public static CommonQueryParamsProviderImpl newInstance(Context context, Config config, Compliance compliance, EnvironmentInfo environmentInfo, TokenGenerator tokenGenerator) {
        return new CommonQueryParamsProviderImpl(context, config, compliance, environmentInfo, tokenGenerator);
    }

    /**
     * Raw providers return Object, so each cast checks the bound type. A mismatch throws
     * ClassCastException before construction.
     */
    @Override
    public CommonQueryParamsProviderImpl get() {
        return newInstance((Context) this.contextProvider.get(), (Config) this.configProvider.get(), (Compliance) this.complianceProvider.get(), (EnvironmentInfo) this.environmentInfoProvider.get(), (TokenGenerator) this.tokenGeneratorProvider.get());
    }
}
