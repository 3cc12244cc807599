/*
 * Provides an AdUnitResultStorage by passing a LifecycleObserver to
 * AdControllerFactory.INSTANCE.newPlacementController. Each get() resolves the observer provider
 * anew and calls the builder again, and checkNotNullFromProvides turns a null result into an
 * exception. The sibling ObserverFactory classes differ from this one only in the
 * AdControllerFactory method they call.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class ObserverFactoryE implements Factory<AdUnitResultStorage> {
   public final Provider<LifecycleObserver> observerProvider;

   public ObserverFactoryE(Provider<LifecycleObserver> observerProvider) {
      this.observerProvider = observerProvider;
   }

   public static ObserverFactoryE create(Provider<LifecycleObserver> observerProvider) {
      return new ObserverFactoryE(observerProvider);
   }

   public static AdUnitResultStorage provideInstance(LifecycleObserver lifecycleObserver) {
      return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newPlacementController(lifecycleObserver));
   }

   @Override
   public AdUnitResultStorage get() {
      return provideInstance(this.observerProvider.get());
   }
}
