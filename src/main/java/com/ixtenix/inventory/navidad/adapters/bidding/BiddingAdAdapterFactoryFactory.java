/*
 * Dagger provider-style factory that builds an ExternalBiddingAdAdapterFactory from an AppServices
 * and an AdapterFilterFactory. create only stores the two providers; get pulls a value from each
 * provider on every call and hands them to newInstance, so each get yields a new adapter factory.
 */
package com.ixtenix.inventory.navidad.adapters.bidding;

import com.ixtenix.inventory.navidad.AppServices;

import ad.factory.AdapterFilterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BiddingAdAdapterFactoryFactory implements Factory<ExternalBiddingAdAdapterFactory> {
  public final Provider<AppServices> contextProvider;

  public final Provider<AdapterFilterFactory> mapperProvider;

  public BiddingAdAdapterFactoryFactory(Provider<AppServices> contextProvider,
      Provider<AdapterFilterFactory> mapperProvider) {
    this.contextProvider = contextProvider;
    this.mapperProvider = mapperProvider;
  }

  public static BiddingAdAdapterFactoryFactory create(Provider<AppServices> contextProvider,
      Provider<AdapterFilterFactory> mapperProvider) {
    return new BiddingAdAdapterFactoryFactory(contextProvider, mapperProvider);
  }

  public static ExternalBiddingAdAdapterFactory newInstance(AppServices context,
      AdapterFilterFactory mapper) {
    return new ExternalBiddingAdAdapterFactory(context, mapper);
  }

  @Override
  public ExternalBiddingAdAdapterFactory get() {
    // Providers are read in constructor-argument order: context first, then mapper.
    return newInstance(contextProvider.get(), mapperProvider.get());
  }
}
