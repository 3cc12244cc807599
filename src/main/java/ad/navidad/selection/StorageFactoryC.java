/*
 * Creates an AdUnitResultStorage with AdControllerFactory.INSTANCE.newConnectivityController from
 * an AppServices, a ConnectivityObserver and a LifecycleObserver. The three providers stay
 * unresolved until get(). get() then queries them in that order and forwards the values to the
 * static provideStorage.
 */
package ad.navidad.selection;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class StorageFactoryC implements Factory<AdUnitResultStorage> {

  public final Provider<AppServices> contextProvider;

  /**
   * Supplies the ConnectivityObserver, the input that sets this factory apart from the storage
   * factories that take only a LifecycleObserver.
   */
  public final Provider<ConnectivityObserver> connectivityProvider;

  public final Provider<LifecycleObserver> lifecycleObserverProvider;

  public StorageFactoryC(
      Provider<AppServices> contextProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<LifecycleObserver> lifecycleObserverProvider) {
    this.contextProvider = contextProvider;
    this.connectivityProvider = connectivityProvider;
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  public static StorageFactoryC create(
      Provider<AppServices> contextProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<LifecycleObserver> lifecycleObserverProvider) {
    return new StorageFactoryC(contextProvider, connectivityProvider, lifecycleObserverProvider);
  }

  public static AdUnitResultStorage provideStorage(AppServices contextProvider,
      ConnectivityObserver connectivityProvider, LifecycleObserver lifecycleObserverProvider) {
    // The arguments keep the order context, connectivity, lifecycle observer; a null from
    // newConnectivityController throws a NullPointerException instead of reaching the graph.
    return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newConnectivityController(contextProvider, connectivityProvider, lifecycleObserverProvider));
  }

  @Override
  public AdUnitResultStorage get() {
    // Nothing is memoized, so every call resolves the three providers and calls
    // newConnectivityController once more.
    return provideStorage(contextProvider.get(), connectivityProvider.get(), lifecycleObserverProvider.get());
  }
}
