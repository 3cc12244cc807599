/*
 * Exposes the PerformanceTracker held by a CoreServices module as a graph binding. It keeps the
 * module object itself rather than a provider, and each get() calls performance() on it again.
 * checkNotNullFromProvides throws if that call returns null.
 */
package ad.navidad.selection;

import com.ixtenix.felis.core.performance.PerformanceTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PerformanceMonitorFactory implements Factory<PerformanceTracker> {
   public final CoreServices moduleProvider;

   public PerformanceMonitorFactory(CoreServices moduleProvider) {
      this.moduleProvider = moduleProvider;
   }

   public static PerformanceMonitorFactory create(CoreServices coreServices) {
      return new PerformanceMonitorFactory(coreServices);
   }

   public static PerformanceTracker provideInstance(CoreServices coreServices) {
      return Preconditions.checkNotNullFromProvides(coreServices.performance());
   }

   @Override
   public PerformanceTracker get() {
      return provideInstance(this.moduleProvider);
   }
}
