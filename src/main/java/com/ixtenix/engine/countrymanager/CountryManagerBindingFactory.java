/*
 * Dagger factory for FelisCountryManagerBinding. create and the constructor only store a
 * CountryManager provider and a CoroutineScope provider. get() resolves both and passes them to
 * newInstance, which calls the binding's constructor in the same order.
 */
package com.ixtenix.engine.countrymanager;

import com.ixtenix.felis.core.countrymanager.CountryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Each get() builds a new FelisCountryManagerBinding from the current results of both providers.
 * The factory holds no instance of its own.
 */
public final class CountryManagerBindingFactory implements Factory<FelisCountryManagerBinding> {
  public final Provider<CountryManager> countryManagerProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public CountryManagerBindingFactory(Provider<CountryManager> countryManagerProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.countryManagerProvider = countryManagerProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public FelisCountryManagerBinding get() {
    // The country manager is requested before the scope; if its provider throws, the scope
    // provider is never called.
    return newInstance(countryManagerProvider.get(), scopeProvider.get());
  }

  public static CountryManagerBindingFactory create(
      Provider<CountryManager> countryManagerProvider, Provider<CoroutineScope> scopeProvider) {
    return new CountryManagerBindingFactory(countryManagerProvider, scopeProvider);
  }

  public static FelisCountryManagerBinding newInstance(CountryManager countryManager,
      CoroutineScope scope) {
    return new FelisCountryManagerBinding(countryManager, scope);
  }
}
