package com.ixtenix.felis.core.heartbeat;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import ea.a_2;

import kotlinx.coroutines.e0_2;

public final class HeartbeatRepositoryFactory implements Factory<HeartbeatRepository> {
  public final a_2<SharedPreferences> preferencesProvider;

  public final a_2<e0_2> scopeProvider;

  public HeartbeatRepositoryFactory(a_2<SharedPreferences> preferencesProvider,
      a_2<e0_2> scopeProvider) {
    this.preferencesProvider = preferencesProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public HeartbeatRepository get() {
    // The SharedPreferences provider runs only when the repository first reads preferences, and
    // that value is kept. The scope provider runs on every get().
    return newInstance(DoubleCheck.lazy(preferencesProvider), scopeProvider.get());
  }

  public static HeartbeatRepositoryFactory create(a_2<SharedPreferences> preferencesProvider,
      a_2<e0_2> scopeProvider) {
    return new HeartbeatRepositoryFactory(preferencesProvider, scopeProvider);
  }

  public static HeartbeatRepository newInstance(da.a_2<SharedPreferences> preferences,
      e0_2 scope) {
    return new HeartbeatRepository(preferences, scope);
  }
}
