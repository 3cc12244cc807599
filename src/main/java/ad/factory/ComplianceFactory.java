/*
 * Exposes the Compliance object from CoreServicesModule.getCompliance. The module is stored
 * directly, and every get() queries it again.
 */
package ad.factory;

import com.ixtenix.compliance.api.Compliance;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComplianceFactory implements Factory<Compliance> {
    public final CoreServicesModule module;

    public ComplianceFactory(CoreServicesModule module) {
        this.module = module;
    }

    public static ComplianceFactory create(CoreServicesModule module) {
        return new ComplianceFactory(module);
    }

    /**
     * Throws NullPointerException through checkNotNullFromProvides if the module yields null.
     */
    public static Compliance provideCompliance(CoreServicesModule module) {
        return Preconditions.checkNotNullFromProvides(module.getCompliance());
    }

    @Override
    public Compliance get() {
        return provideCompliance(module);
    }
}
