/*
 * Exposes the InstalledAppsProvider held by a CoreServices module as a graph binding. Unlike the
 * provider-based factories here, it keeps the module object itself, and each get() calls
 * installedApps() on it again. checkNotNullFromProvides throws if that call returns null.
 */
package ad.navidad.selection;

import com.ixtenix.felis.core.info.InstalledAppsProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InstalledAppsProviderFactory implements Factory<InstalledAppsProvider> {
   public final CoreServices moduleProvider;

   public InstalledAppsProviderFactory(CoreServices moduleProvider) {
      this.moduleProvider = moduleProvider;
   }

   public static InstalledAppsProviderFactory create(CoreServices coreServices) {
      return new InstalledAppsProviderFactory(coreServices);
   }

   public static InstalledAppsProvider provideInstance(CoreServices coreServices) {
      return Preconditions.checkNotNullFromProvides(coreServices.installedApps());
   }

   @Override
   public InstalledAppsProvider get() {
      return provideInstance(this.moduleProvider);
   }
}
