/*
 * Creates a CountryManagerRepository from lazily wrapped SharedPreferences and a
 * CoroutineDispatcher. get() passes both through newInstance to the repository constructor, and
 * the factory itself holds only the two providers.
 */
package com.ixtenix.felis.core.countrymanager;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CountryManagerRepositoryFactory implements Factory<CountryManagerRepository> {
  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Stores the providers without using them; neither is called until get().
   */
  public CountryManagerRepositoryFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.preferencesProvider = preferencesProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CountryManagerRepository get() {
    // DoubleCheck.lazy defers the SharedPreferences provider until the repository first uses it,
    // and then calls it at most once per repository. The dispatcher is resolved immediately.
    return newInstance(DoubleCheck.lazy(preferencesProvider), dispatcherProvider.get());
  }

  public static CountryManagerRepositoryFactory create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new CountryManagerRepositoryFactory(preferencesProvider, dispatcherProvider);
  }

  /**
   * Called directly, this bypasses the providers; the caller supplies the Lazy and so controls
   * when, and how often, SharedPreferences is obtained.
   */
  public static CountryManagerRepository newInstance(dagger.Lazy<SharedPreferences> preferences,
      CoroutineDispatcher dispatcher) {
    return new CountryManagerRepository(preferences, dispatcher);
  }
}
