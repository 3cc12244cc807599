/*
 * Creates a HeartbeatRepository from lazily wrapped SharedPreferences and a CoroutineDispatcher,
 * with the same shape as the country manager's repository factory. The providers are stored at
 * construction, then resolved or wrapped in get(), and newInstance forwards the values unchanged.
 */
package com.ixtenix.felis.core.heartbeat;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class HeartbeatRepositoryFactory implements Factory<HeartbeatRepository> {
  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public HeartbeatRepositoryFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.preferencesProvider = preferencesProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Each call wraps the preferences provider in a new DoubleCheck, so two repositories from two
   * get() calls each obtain SharedPreferences separately on their own first use.
   */
  @Override
  public HeartbeatRepository get() {
    // The SharedPreferences provider runs only when the repository first reads preferences, and
    // that value is kept. The dispatcher provider runs on every get().
    return newInstance(DoubleCheck.lazy(preferencesProvider), dispatcherProvider.get());
  }

  public static HeartbeatRepositoryFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new HeartbeatRepositoryFactory(preferencesProvider, dispatcherProvider);
  }

  public static HeartbeatRepository newInstance(dagger.Lazy<SharedPreferences> preferences,
      CoroutineDispatcher dispatcher) {
    return new HeartbeatRepository(preferences, dispatcher);
  }
}
