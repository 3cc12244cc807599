/*
 * A dependency-injection factory for ComplianceQueryParams built from a compliance provider and an
 * environment-info provider. Each get resolves both at once and calls newInstance, which
 * constructs a new object every time.
 */
package com.ixtenix.felis.core.networking;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ComplianceDataFactory implements Factory<ComplianceQueryParams> {
    public final Provider complianceProvider;
    public final Provider environmentInfoProvider;

    public ComplianceDataFactory(Provider complianceProvider, Provider environmentInfoProvider) {
        this.complianceProvider = complianceProvider;
        this.environmentInfoProvider = environmentInfoProvider;
    }

    public static ComplianceDataFactory create(Provider complianceProvider, Provider environmentInfoProvider) {
        return new ComplianceDataFactory(complianceProvider, environmentInfoProvider);
    }

    public static ComplianceQueryParams newInstance(Compliance compliance, EnvironmentInfo environmentInfo) {
        return new ComplianceQueryParams(compliance, environmentInfo);
    }

    /**
     * Compliance comes first and environment info second. A binding of the wrong type throws
     * ClassCastException at these casts.
     */
    @Override
    public ComplianceQueryParams get() {
        return newInstance((Compliance) this.complianceProvider.get(), (EnvironmentInfo) this.environmentInfoProvider.get());
    }
}
