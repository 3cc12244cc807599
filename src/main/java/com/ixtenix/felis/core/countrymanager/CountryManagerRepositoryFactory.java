package com.ixtenix.felis.core.countrymanager;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import dagger.Lazy;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CountryManagerRepositoryFactory implements Factory<CountryManagerRepository> {
  public final Lazy<SharedPreferences> preferencesProvider;

  public final Lazy<CoroutineDispatcher> scopeProvider;

  public CountryManagerRepositoryFactory(Lazy<SharedPreferences> preferencesProvider,
      Lazy<CoroutineDispatcher> scopeProvider) {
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
      Lazy<SharedPreferences> preferencesProvider,
      Lazy<CoroutineDispatcher> scopeProvider) {
    return new CountryManagerRepositoryFactory(preferencesProvider, scopeProvider);
  }

  public static CountryManagerRepository newInstance(da.a_2<SharedPreferences> preferences,
      CoroutineDispatcher scope) {
    return new CountryManagerRepository(preferences, scope);
  }
}
