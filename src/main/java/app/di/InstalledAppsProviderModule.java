/*
 * Supplies the InstalledAppsProvider from ServiceLocator through a static method. A null lookup
 * throws NullPointerException instead of being returned.
 */
package app.di;

import com.ixtenix.felis.core.info.InstalledAppsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class InstalledAppsProviderModule implements Factory<InstalledAppsProvider> {
    public static InstalledAppsProvider provideInstalledAppsProvider() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getInstalledApps());
    }
}
