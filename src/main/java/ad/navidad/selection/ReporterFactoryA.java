/*
 * Provides a BannerStorage by applying AdStorageFactory.newDisplayStorage to an
 * AdUnitResultStorage. Each get() resolves the storage provider again and repeats the builder
 * call, and checkNotNullFromProvides throws on a null result. ReporterFactoryB takes the same
 * input but calls newCacheStorage instead.
 */
package ad.navidad.selection;

import app.banner.BannerStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class ReporterFactoryA implements Factory<BannerStorage> {
   public final Provider<AdUnitResultStorage> lifecycleProvider;

   public ReporterFactoryA(Provider<AdUnitResultStorage> lifecycleProvider) {
      this.lifecycleProvider = lifecycleProvider;
   }

   public static ReporterFactoryA create(Provider<AdUnitResultStorage> lifecycleProvider) {
      return new ReporterFactoryA(lifecycleProvider);
   }

   public static BannerStorage provideInstance(AdUnitResultStorage adUnitResultStorage) {
      return Preconditions.checkNotNullFromProvides(AdStorageFactory.newDisplayStorage(adUnitResultStorage));
   }

   @Override
   public BannerStorage get() {
      return provideInstance(this.lifecycleProvider.get());
   }
}
