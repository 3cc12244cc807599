package com.ixtenix.felis.core.networking;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ComplianceDataFactory implements Factory<ComplianceQueryParams> {
    public final Provider complianceProvider;
    public final Provider deviceInfoProvider;

    public ComplianceDataFactory(Provider provider, Provider provider2) {
        this.complianceProvider = provider;
        this.deviceInfoProvider = provider2;
    }

    public static ComplianceDataFactory create(Provider provider, Provider provider2) {
        return new ComplianceDataFactory(provider, provider2);
    }

    public static ComplianceQueryParams newInstance(Compliance compliance, EnvironmentInfo environmentInfo) {
        return new ComplianceQueryParams(compliance, environmentInfo);
    }

    @Override
    public ComplianceQueryParams get() {
        // Both dependencies are resolved eagerly, compliance first and then environment info. A
        // new ComplianceQueryParams is built on every call.
        return newInstance((Compliance) this.complianceProvider.get(), (EnvironmentInfo) this.deviceInfoProvider.get());
    }
}
