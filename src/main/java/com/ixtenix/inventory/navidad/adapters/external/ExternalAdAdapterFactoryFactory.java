/*
 * Dagger provider-style factory for ExternalAdapterFactory, built from an AppServices and an
 * AdapterFilterFactory. get asks both providers for values on each call and passes them to
 * newInstance, which constructs directly, so repeated get calls return separate instances even
 * when the providers hand back shared objects.
 */
package com.ixtenix.inventory.navidad.adapters.external;

import com.ixtenix.inventory.navidad.AppServices;

import ad.factory.AdapterFilterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExternalAdAdapterFactoryFactory implements Factory<ExternalAdapterFactory> {
  public final Provider<AppServices> contextProvider;

  public final Provider<AdapterFilterFactory> mapperProvider;

  public ExternalAdAdapterFactoryFactory(Provider<AppServices> contextProvider,
      Provider<AdapterFilterFactory> mapperProvider) {
    this.contextProvider = contextProvider;
    this.mapperProvider = mapperProvider;
  }

  public static ExternalAdAdapterFactoryFactory create(Provider<AppServices> contextProvider,
      Provider<AdapterFilterFactory> mapperProvider) {
    return new ExternalAdAdapterFactoryFactory(contextProvider, mapperProvider);
  }

  public static ExternalAdapterFactory newInstance(AppServices context,
      AdapterFilterFactory mapper) {
    // newInstance bypasses the providers, for callers that already hold both dependencies.
    return new ExternalAdapterFactory(context, mapper);
  }

  @Override
  public ExternalAdapterFactory get() {
    return newInstance(contextProvider.get(), mapperProvider.get());
  }
}
