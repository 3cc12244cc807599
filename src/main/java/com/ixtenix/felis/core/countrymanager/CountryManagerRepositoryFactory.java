package com.ixtenix.felis.core.countrymanager;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CountryManagerRepositoryFactory implements Factory<CountryManagerRepository> {
  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<CoroutineDispatcher> scopeProvider;

  public CountryManagerRepositoryFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<CoroutineDispatcher> scopeProvider) {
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
      Provider<SharedPreferences> preferencesProvider,
      Provider<CoroutineDispatcher> scopeProvider) {
    return new CountryManagerRepositoryFactory(preferencesProvider, scopeProvider);
  }

  public static CountryManagerRepository newInstance(dagger.Lazy<SharedPreferences> preferences,
      CoroutineDispatcher scope) {
    return new CountryManagerRepository(preferences, scope);
  }
}
