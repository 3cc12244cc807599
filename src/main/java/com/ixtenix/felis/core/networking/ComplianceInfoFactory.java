/*
 * Builds ExtraParamsProviderImpl objects from a Compliance value and an AppInfo value, resolving
 * both providers on every get() and constructing a new instance each time.
 */
package com.ixtenix.felis.core.networking;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.info.AppInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComplianceInfoFactory implements Factory<ExtraParamsProviderImpl> {
    public final Provider<Compliance> complianceProvider;
    public final Provider<AppInfo> infoProvider;

    public ComplianceInfoFactory(Provider<Compliance> complianceProvider, Provider<AppInfo> infoProvider) {
        this.complianceProvider = complianceProvider;
        this.infoProvider = infoProvider;
    }

    public static ComplianceInfoFactory create(Provider<Compliance> complianceProvider, Provider<AppInfo> infoProvider) {
        return new ComplianceInfoFactory(complianceProvider, infoProvider);
    }

    /**
     * Takes the AppInfo as the second constructor argument; a caller that already holds both
     * values can build through here without the providers.
     */
    public static ExtraParamsProviderImpl newInstance(Compliance compliance, AppInfo environmentInfo) {
        return new ExtraParamsProviderImpl(compliance, environmentInfo);
    }

    @Override
    public ExtraParamsProviderImpl get() {
        return newInstance(this.complianceProvider.get(), this.infoProvider.get());
    }
}
