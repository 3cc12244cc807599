/*
 * Provides an AdUnitResultStorage by passing a LifecycleObserver to
 * AdControllerFactory.INSTANCE.newStateController. The observer provider is resolved afresh on
 * every get() and the builder is called again, and checkNotNullFromProvides throws on a null
 * result. Only the chosen builder method sets it apart from the sibling ObserverFactory classes.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class ObserverFactoryC implements Factory<AdUnitResultStorage> {
   public final Provider<LifecycleObserver> observerProvider;

   public ObserverFactoryC(Provider<LifecycleObserver> observerProvider) {
      this.observerProvider = observerProvider;
   }

   public static ObserverFactoryC create(Provider<LifecycleObserver> observerProvider) {
      return new ObserverFactoryC(observerProvider);
   }

   public static AdUnitResultStorage provideInstance(LifecycleObserver lifecycleObserver) {
      return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newStateController(lifecycleObserver));
   }

   @Override
   public AdUnitResultStorage get() {
      return provideInstance(this.observerProvider.get());
   }
}
