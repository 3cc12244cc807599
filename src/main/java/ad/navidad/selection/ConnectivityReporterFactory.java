/*
 * Provides an AdapterFilterFactory by handing AppServices, a ConnectivityObserver and a
 * PerformanceTracker to TrackerFactory.newNetworkTracker. The three providers are stored at
 * construction and resolved in that order on every get(). Each call therefore reaches the builder
 * again with whatever the providers currently return. A null result is turned into an exception by
 * checkNotNullFromProvides.
 */
package ad.navidad.selection;

import ad.factory.AdapterFilterFactory;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.performance.PerformanceTracker;
import com.ixtenix.inventory.navidad.AppServices;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectivityReporterFactory implements Factory<AdapterFilterFactory> {
   /**
    * Named for the package rather than its content: it supplies the AppServices passed first to
    * newNetworkTracker.
    */
   public final Provider<AppServices> navidadProvider;
   public final Provider<ConnectivityObserver> connectivityProvider;
   public final Provider<PerformanceTracker> performanceProvider;

   public ConnectivityReporterFactory(Provider<AppServices> navidadProvider, Provider<ConnectivityObserver> connectivityProvider, Provider<PerformanceTracker> performanceProvider) {
      this.navidadProvider = navidadProvider;
      this.connectivityProvider = connectivityProvider;
      this.performanceProvider = performanceProvider;
   }

   public static ConnectivityReporterFactory create(Provider<AppServices> navidadProvider, Provider<ConnectivityObserver> connectivityProvider, Provider<PerformanceTracker> performanceProvider) {
      return new ConnectivityReporterFactory(navidadProvider, connectivityProvider, performanceProvider);
   }

   /**
    * Can be used with already-resolved values; the argument order matches newNetworkTracker's
    * parameters.
    */
   public static AdapterFilterFactory provideInstance(AppServices appServices, ConnectivityObserver connectivityObserver, PerformanceTracker performanceTracker) {
      return Preconditions.checkNotNullFromProvides(TrackerFactory.newNetworkTracker(appServices, connectivityObserver, performanceTracker));
   }

   @Override
   public AdapterFilterFactory get() {
      return provideInstance(this.navidadProvider.get(), this.connectivityProvider.get(), this.performanceProvider.get());
   }
}
