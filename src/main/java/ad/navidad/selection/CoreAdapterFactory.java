/*
 * Turns an AdUnitResultStorage into a DisplayStrategyProvider through
 * AdStorageFactory.factories.adaptCore. ServiceAdapterFactory, SessionAdapterFactory and
 * StorageAdapterFactory do the same with adaptService, adaptSession and adaptStorage.
 */
package ad.navidad.selection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.ads.DisplayStrategyProvider;
import navidad.storage.AdUnitResultStorage;

public final class CoreAdapterFactory implements Factory<DisplayStrategyProvider> {
  public final javax.inject.Provider<AdUnitResultStorage> serviceProvider;

  public CoreAdapterFactory(javax.inject.Provider<AdUnitResultStorage> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DisplayStrategyProvider get() {
    return provideInstance(serviceProvider.get());
  }

  public static CoreAdapterFactory create(javax.inject.Provider<AdUnitResultStorage> serviceProvider) {
    return new CoreAdapterFactory(serviceProvider);
  }

  public static DisplayStrategyProvider provideInstance(AdUnitResultStorage serviceProvider) {
    // The storage is fetched from its provider on each get(). A null from adaptCore raises
    // NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AdStorageFactory.factories.adaptCore(serviceProvider));
  }
}
