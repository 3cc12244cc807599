/*
 * Builds an AdUnitResultStorage from a single LifecycleObserver via
 * AdControllerFactory.INSTANCE.newUserController. LifecycleObserverFactory takes the same one
 * input but calls newNetworkController, so the two bindings differ only in the controller
 * produced.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navidad.storage.AdUnitResultStorage;

public final class LifecycleObserverAdapterFactory implements Factory<AdUnitResultStorage> {
  public final javax.inject.Provider<LifecycleObserver> lifecycleProvider;

  public LifecycleObserverAdapterFactory(javax.inject.Provider<LifecycleObserver> lifecycleProvider) {
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public AdUnitResultStorage get() {
    // The observer is resolved from its provider on each call; nothing is cached.
    return provideInstance(lifecycleProvider.get());
  }

  public static LifecycleObserverAdapterFactory create(
      javax.inject.Provider<LifecycleObserver> lifecycleProvider) {
    return new LifecycleObserverAdapterFactory(lifecycleProvider);
  }

  public static AdUnitResultStorage provideInstance(LifecycleObserver lifecycleProvider) {
    // checkNotNullFromProvides throws NullPointerException if newUserController returns null.
    return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newUserController(lifecycleProvider));
  }
}
