/*
 * Supplies the InstalledAppsProvider from a CoreServicesModule by calling
 * module.getInstalledApps() each time get() runs. The result is not kept.
 */
package ad.factory;

import com.ixtenix.felis.core.info.InstalledAppsProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InstalledAppsProviderFactory implements Factory<InstalledAppsProvider> {
    public final CoreServicesModule module;

    public InstalledAppsProviderFactory(CoreServicesModule module) {
        this.module = module;
    }

    public static InstalledAppsProviderFactory create(CoreServicesModule module) {
        return new InstalledAppsProviderFactory(module);
    }

    public static InstalledAppsProvider provideInstance(CoreServicesModule module) {
        // A null from the module makes checkNotNullFromProvides throw NullPointerException instead
        // of returning null.
        return Preconditions.checkNotNullFromProvides(module.getInstalledApps());
    }

    @Override
    public InstalledAppsProvider get() {
        return provideInstance(module);
    }
}
