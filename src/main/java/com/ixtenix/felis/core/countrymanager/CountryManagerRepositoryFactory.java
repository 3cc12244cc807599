package com.ixtenix.felis.core.countrymanager;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import ea.a_2;

import kotlinx.coroutines.e0_2;

public final class CountryManagerRepositoryFactory implements Factory<CountryManagerRepository> {
  public final a_2<SharedPreferences> preferencesProvider;

  public final a_2<e0_2> scopeProvider;

  public CountryManagerRepositoryFactory(a_2<SharedPreferences> preferencesProvider,
      a_2<e0_2> scopeProvider) {
    this.preferencesProvider = preferencesProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public CountryManagerRepository get() {
    // DoubleCheck.lazy defers the SharedPreferences provider until the repository first uses it,
    // and then calls it at most once per repository. The scope is resolved immediately.
    return newInstance(DoubleCheck.lazy(preferencesProvider), scopeProvider.get());
  }

  public static CountryManagerRepositoryFactory create(
      a_2<SharedPreferences> preferencesProvider,
      a_2<e0_2> scopeProvider) {
    return new CountryManagerRepositoryFactory(preferencesProvider, scopeProvider);
  }

  public static CountryManagerRepository newInstance(da.a_2<SharedPreferences> preferences,
      e0_2 scope) {
    return new CountryManagerRepository(preferences, scope);
  }
}
