/*
 * Dagger provider-style factory for OfflineAdAdapterFactory. Each get call reads the AppServices
 * and AdapterFilterFactory providers once and constructs a new OfflineAdAdapterFactory through
 * newInstance. create only stores the providers, so nothing is resolved until get runs.
 */
package com.ixtenix.inventory.navidad.adapters.offline;

import com.ixtenix.inventory.navidad.AppServices;

import ads.selection2.AdapterFilterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfflineAdAdapterFactoryFactory implements Factory<OfflineAdAdapterFactory> {
  public final Provider<AppServices> appServicesProvider;

  public final Provider<AdapterFilterFactory> mapperProvider;

  public OfflineAdAdapterFactoryFactory(Provider<AppServices> appServicesProvider,
      Provider<AdapterFilterFactory> mapperProvider) {
    this.appServicesProvider = appServicesProvider;
    this.mapperProvider = mapperProvider;
  }

  public static OfflineAdAdapterFactoryFactory create(Provider<AppServices> appServicesProvider,
      Provider<AdapterFilterFactory> mapperProvider) {
    return new OfflineAdAdapterFactoryFactory(appServicesProvider, mapperProvider);
  }

  public static OfflineAdAdapterFactory newInstance(AppServices appServices,
      AdapterFilterFactory mapper) {
    return new OfflineAdAdapterFactory(appServices, mapper);
  }

  @Override
  public OfflineAdAdapterFactory get() {
    // The AppServices obtained here is what the built factory later hands to each banner adapter
    // it creates.
    return newInstance(appServicesProvider.get(), mapperProvider.get());
  }
}
