/*
 * Supplies DefaultComplianceStatusProvider instances to Dagger. get() takes a Compliance from the
 * stored provider and passes it to newInstance, which constructs the product. The static
 * newFactory and newInstance let callers build the factory or the product directly, without going
 * through get().
 */
package com.ixtenix.inventory.navidad.o7.services;

import com.ixtenix.compliance.api.Compliance;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComplianceServiceFactory implements Factory<DefaultComplianceStatusProvider> {
    public final Provider<Compliance> complianceProvider;

    public ComplianceServiceFactory(Provider<Compliance> complianceProvider) {
        this.complianceProvider = complianceProvider;
    }

    public static ComplianceServiceFactory newFactory(Provider<Compliance> complianceProvider) {
        return new ComplianceServiceFactory(complianceProvider);
    }

    public static DefaultComplianceStatusProvider newInstance(Compliance compliance) {
        return new DefaultComplianceStatusProvider(compliance);
    }

    @Override
    public DefaultComplianceStatusProvider get() {
        return newInstance(complianceProvider.get());
    }
}
