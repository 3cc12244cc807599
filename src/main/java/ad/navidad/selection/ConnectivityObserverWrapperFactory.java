/*
 * Produces an AdUnitResultStorage by passing app services, a connectivity observer and a lifecycle
 * observer to AdControllerFactory.INSTANCE.newLoggingController. It shares its three inputs with
 * ConnectivityObserverAdapterFactory and ConnectivityObserverBridgeFactory, which call
 * newAnalyticsController and newEventController instead. No state beyond the three final providers
 * is kept.
 */
package ad.navidad.selection;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navidad.storage.AdUnitResultStorage;

public final class ConnectivityObserverWrapperFactory implements Factory<AdUnitResultStorage> {
  public final javax.inject.Provider<AppServices> navidadProvider;

  public final javax.inject.Provider<ConnectivityObserver> connectivityProvider;

  public final javax.inject.Provider<LifecycleObserver> lifecycleProvider;

  public ConnectivityObserverWrapperFactory(javax.inject.Provider<AppServices> navidadProvider,
      javax.inject.Provider<ConnectivityObserver> connectivityProvider,
      javax.inject.Provider<LifecycleObserver> lifecycleProvider) {
    this.navidadProvider = navidadProvider;
    this.connectivityProvider = connectivityProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public AdUnitResultStorage get() {
    // All three providers are queried on each call, in argument order. A provider that throws
    // stops the build before newLoggingController runs.
    return provideInstance(navidadProvider.get(), connectivityProvider.get(), lifecycleProvider.get());
  }

  public static ConnectivityObserverWrapperFactory create(
      javax.inject.Provider<AppServices> navidadProvider,
      javax.inject.Provider<ConnectivityObserver> connectivityProvider,
      javax.inject.Provider<LifecycleObserver> lifecycleProvider) {
    return new ConnectivityObserverWrapperFactory(navidadProvider, connectivityProvider, lifecycleProvider);
  }

  public static AdUnitResultStorage provideInstance(AppServices navidadProvider,
      ConnectivityObserver connectivityProvider, LifecycleObserver lifecycleProvider) {
    // If newLoggingController returns null, checkNotNullFromProvides throws a
    // NullPointerException, so injection sites never see null.
    return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newLoggingController(navidadProvider, connectivityProvider, lifecycleProvider));
  }
}
