package com.ixtenix.felis.core.heartbeat;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class HeartbeatRepositoryFactory implements Factory<HeartbeatRepository> {
  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<CoroutineDispatcher> scopeProvider;

  public HeartbeatRepositoryFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<CoroutineDispatcher> scopeProvider) {
    this.preferencesProvider = preferencesProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public HeartbeatRepository get() {
    // The SharedPreferences provider runs only when the repository first reads preferences, and
    // that value is kept. The scope provider runs on every get().
    return newInstance(DoubleCheck.lazy(preferencesProvider), scopeProvider.get());
  }

  public static HeartbeatRepositoryFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<CoroutineDispatcher> scopeProvider) {
    return new HeartbeatRepositoryFactory(preferencesProvider, scopeProvider);
  }

  public static HeartbeatRepository newInstance(dagger.Lazy<SharedPreferences> preferences,
      CoroutineDispatcher scope) {
    return new HeartbeatRepository(preferences, scope);
  }
}
