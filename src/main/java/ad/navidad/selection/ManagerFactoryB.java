/*
 * Provides an AdResultSink by applying AdStorageFactory.newUserStorage to an AdUnitResultStorage.
 * It mirrors ManagerFactoryA, which calls newSessionStorage instead. Each get() resolves the
 * storage provider again and repeats the builder call, and checkNotNullFromProvides throws on a
 * null result.
 */
package ad.navidad.selection;

import app.ads.AdResultSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class ManagerFactoryB implements Factory<AdResultSink> {
   public final Provider<AdUnitResultStorage> lifecycleProvider;

   public ManagerFactoryB(Provider<AdUnitResultStorage> lifecycleProvider) {
      this.lifecycleProvider = lifecycleProvider;
   }

   public static ManagerFactoryB create(Provider<AdUnitResultStorage> lifecycleProvider) {
      return new ManagerFactoryB(lifecycleProvider);
   }

   public static AdResultSink provideInstance(AdUnitResultStorage adUnitResultStorage) {
      return Preconditions.checkNotNullFromProvides(AdStorageFactory.newUserStorage(adUnitResultStorage));
   }

   @Override
   public AdResultSink get() {
      return provideInstance(this.lifecycleProvider.get());
   }
}
