/*
 * Provides a BannerStorage by applying AdStorageFactory.newCacheStorage to an AdUnitResultStorage.
 * It mirrors ReporterFactoryA, which uses newDisplayStorage instead. Every get() resolves the
 * storage provider afresh and calls the builder again, and a null result throws through
 * checkNotNullFromProvides.
 */
package ad.navidad.selection;

import app.banner.BannerStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class ReporterFactoryB implements Factory<BannerStorage> {
   public final Provider<AdUnitResultStorage> lifecycleProvider;

   public ReporterFactoryB(Provider<AdUnitResultStorage> lifecycleProvider) {
      this.lifecycleProvider = lifecycleProvider;
   }

   public static ReporterFactoryB create(Provider<AdUnitResultStorage> lifecycleProvider) {
      return new ReporterFactoryB(lifecycleProvider);
   }

   public static BannerStorage provideInstance(AdUnitResultStorage adUnitResultStorage) {
      return Preconditions.checkNotNullFromProvides(AdStorageFactory.newCacheStorage(adUnitResultStorage));
   }

   @Override
   public BannerStorage get() {
      return provideInstance(this.lifecycleProvider.get());
   }
}
