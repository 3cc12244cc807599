package com.ixtenix.felis.core.heartbeat;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import dagger.Lazy;

import kotlinx.coroutines.CoroutineDispatcher;

public final class HeartbeatRepositoryFactory implements Factory<HeartbeatRepository> {
  public final Lazy<SharedPreferences> preferencesProvider;

  public final Lazy<CoroutineDispatcher> scopeProvider;

  public HeartbeatRepositoryFactory(Lazy<SharedPreferences> preferencesProvider,
      Lazy<CoroutineDispatcher> scopeProvider) {
    this.preferencesProvider = preferencesProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public HeartbeatRepository get() {
    // The SharedPreferences provider runs only when the repository first reads preferences, and
    // that value is kept. The scope provider runs on every get().
    return newInstance(DoubleCheck.lazy(preferencesProvider), scopeProvider.get());
  }

  public static HeartbeatRepositoryFactory create(Lazy<SharedPreferences> preferencesProvider,
      Lazy<CoroutineDispatcher> scopeProvider) {
    return new HeartbeatRepositoryFactory(preferencesProvider, scopeProvider);
  }

  public static HeartbeatRepository newInstance(da.a_2<SharedPreferences> preferences,
      CoroutineDispatcher scope) {
    return new HeartbeatRepository(preferences, scope);
  }
}
