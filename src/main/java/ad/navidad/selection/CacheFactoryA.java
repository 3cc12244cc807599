/*
 * Provides a DisplayStrategyProvider by passing an AdUnitResultStorage to
 * AdStorageFactory.factories.newDisplayStrategyProvider. Each get() resolves the storage provider
 * again and calls that builder again, and checkNotNullFromProvides throws if the builder returns
 * null. CacheFactoryB2 takes the same input and returns the same type, but calls the Alt builder
 * instead.
 */
package ad.navidad.selection;

import app.ads.DisplayStrategyProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class CacheFactoryA implements Factory<DisplayStrategyProvider> {
   public final Provider<AdUnitResultStorage> lifecycleProvider;

   public CacheFactoryA(Provider<AdUnitResultStorage> lifecycleProvider) {
      this.lifecycleProvider = lifecycleProvider;
   }

   public static CacheFactoryA create(Provider<AdUnitResultStorage> lifecycleProvider) {
      return new CacheFactoryA(lifecycleProvider);
   }

   public static DisplayStrategyProvider provideInstance(AdUnitResultStorage adUnitResultStorage) {
      return Preconditions.checkNotNullFromProvides(AdStorageFactory.factories.newDisplayStrategyProvider(adUnitResultStorage));
   }

   @Override
   public DisplayStrategyProvider get() {
      return provideInstance(this.lifecycleProvider.get());
   }
}
