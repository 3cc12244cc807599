package com.ixtenix.engine.countrymanager;

import com.ixtenix.felis.core.countrymanager.CountryManager;

import dagger.internal.d_2;

import ea.a_2;

import kotlinx.coroutines.i0_2;

/**
 * Each get() builds a new FelisCountryManagerBinding from the current results of both providers.
 * The factory holds no instance of its own.
 */
public final class FelisCountryManagerBindingFactory implements d_2<FelisCountryManagerBinding> {
  public final a_2<CountryManager> countryManagerProvider;

  public final a_2<i0_2> scopeProvider;

  public FelisCountryManagerBindingFactory(a_2<CountryManager> countryManagerProvider,
      a_2<i0_2> scopeProvider) {
    this.countryManagerProvider = countryManagerProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public FelisCountryManagerBinding get() {
    return newInstance(countryManagerProvider.get(), scopeProvider.get());
  }

  public static FelisCountryManagerBindingFactory create(
      a_2<CountryManager> countryManagerProvider, a_2<i0_2> scopeProvider) {
    return new FelisCountryManagerBindingFactory(countryManagerProvider, scopeProvider);
  }

  public static FelisCountryManagerBinding newInstance(CountryManager countryManager,
      i0_2 scope) {
    return new FelisCountryManagerBinding(countryManager, scope);
  }
}
