/*
 * Provides an AdResultSink by applying AdStorageFactory.newSessionStorage to an
 * AdUnitResultStorage. Each get() resolves the storage provider and calls that static builder
 * again, and a null result throws through checkNotNullFromProvides. ManagerFactoryB has the same
 * shape but calls newUserStorage.
 */
package ad.navidad.selection;

import app.ads.AdResultSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class ManagerFactoryA implements Factory<AdResultSink> {
   public final Provider<AdUnitResultStorage> lifecycleProvider;

   public ManagerFactoryA(Provider<AdUnitResultStorage> lifecycleProvider) {
      this.lifecycleProvider = lifecycleProvider;
   }

   public static ManagerFactoryA create(Provider<AdUnitResultStorage> lifecycleProvider) {
      return new ManagerFactoryA(lifecycleProvider);
   }

   public static AdResultSink provideInstance(AdUnitResultStorage adUnitResultStorage) {
      return Preconditions.checkNotNullFromProvides(AdStorageFactory.newSessionStorage(adUnitResultStorage));
   }

   @Override
   public AdResultSink get() {
      return provideInstance(this.lifecycleProvider.get());
   }
}
