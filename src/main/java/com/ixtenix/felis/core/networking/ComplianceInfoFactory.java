package com.ixtenix.felis.core.networking;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;

import dagger.Lazy;

/**
 * Despite its name, this builds ExtraParamsProviderImpl from the compliance and environment
 * providers, resolving both with get() on each call.
 */
public final class ComplianceInfoFactory implements Factory<ExtraParamsProviderImpl> {
    public final Lazy<Compliance> complianceProvider;
    public final Lazy<EnvironmentInfo> infoProvider;

    public ComplianceInfoFactory(Lazy<Compliance> provider, Lazy<EnvironmentInfo> provider2) {
        this.complianceProvider = provider;
        this.infoProvider = provider2;
    }

    public static ComplianceInfoFactory create(Lazy<Compliance> provider, Lazy<EnvironmentInfo> provider2) {
        return new ComplianceInfoFactory(provider, provider2);
    }

    public static ExtraParamsProviderImpl newInstance(Compliance compliance, EnvironmentInfo environmentInfo) {
        return new ExtraParamsProviderImpl(compliance, environmentInfo);
    }

    @Override
    public ExtraParamsProviderImpl get() {
        return newInstance(this.complianceProvider.get(), this.infoProvider.get());
    }
}
