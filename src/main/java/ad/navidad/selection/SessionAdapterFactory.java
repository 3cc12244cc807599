/*
 * Turns an AdUnitResultStorage into a DisplayStrategyProvider via
 * AdStorageFactory.factories.adaptSession. Its single input and wiring match the Core, Service and
 * Storage adapter factories, which differ only in the adapt method called.
 */
package ad.navidad.selection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.ads.DisplayStrategyProvider;
import navidad.storage.AdUnitResultStorage;

public final class SessionAdapterFactory implements Factory<DisplayStrategyProvider> {
  public final javax.inject.Provider<AdUnitResultStorage> serviceProvider;

  public SessionAdapterFactory(javax.inject.Provider<AdUnitResultStorage> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DisplayStrategyProvider get() {
    // The storage is pulled from its provider afresh on every get(); nothing is cached.
    return provideInstance(serviceProvider.get());
  }

  public static SessionAdapterFactory create(javax.inject.Provider<AdUnitResultStorage> serviceProvider) {
    return new SessionAdapterFactory(serviceProvider);
  }

  public static DisplayStrategyProvider provideInstance(AdUnitResultStorage serviceProvider) {
    // A null from adaptSession is rejected with a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(AdStorageFactory.factories.adaptSession(serviceProvider));
  }
}
