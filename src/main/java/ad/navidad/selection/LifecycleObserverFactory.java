/*
 * Builds an AdUnitResultStorage from one LifecycleObserver through
 * AdControllerFactory.INSTANCE.newNetworkController. It matches LifecycleObserverAdapterFactory,
 * which calls newUserController with the same input.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navidad.storage.AdUnitResultStorage;

public final class LifecycleObserverFactory implements Factory<AdUnitResultStorage> {
  public final javax.inject.Provider<LifecycleObserver> lifecycleProvider;

  public LifecycleObserverFactory(javax.inject.Provider<LifecycleObserver> lifecycleProvider) {
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public AdUnitResultStorage get() {
    // Each get() asks the provider for the observer again and builds a new controller request.
    return provideInstance(lifecycleProvider.get());
  }

  public static LifecycleObserverFactory create(javax.inject.Provider<LifecycleObserver> lifecycleProvider) {
    return new LifecycleObserverFactory(lifecycleProvider);
  }

  public static AdUnitResultStorage provideInstance(LifecycleObserver lifecycleProvider) {
    // A null from newNetworkController is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newNetworkController(lifecycleProvider));
  }
}
