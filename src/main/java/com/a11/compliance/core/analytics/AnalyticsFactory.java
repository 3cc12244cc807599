package com.a11.compliance.core.analytics;

import dagger.internal.Factory;

import events.EventListener;

import inject.Provider;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.i0_2;

/**
 * Builds a new Analytics on every get() call; nothing is cached here, so any reuse must come from
 * whoever holds this factory.
 */
public final class AnalyticsFactory implements Factory<Analytics> {
  public final Provider<i0_2> dispatcherProvider;

  public final Provider<e0_2> scopeProvider;

  public final Provider<EventListener> storeProvider;

  public AnalyticsFactory(Provider<i0_2> dispatcherProvider,
      Provider<e0_2> scopeProvider, Provider<EventListener> storeProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.scopeProvider = scopeProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Analytics get() {
    return newInstance(dispatcherProvider.get(), scopeProvider.get(), storeProvider.get());
  }

  public static AnalyticsFactory create(Provider<i0_2> dispatcherProvider,
      Provider<e0_2> scopeProvider, Provider<EventListener> storeProvider) {
    return new AnalyticsFactory(dispatcherProvider, scopeProvider, storeProvider);
  }

  /**
   * Parameters keep their Provider names but take resolved instances, in constructor order.
   */
  public static Analytics newInstance(i0_2 dispatcherProvider,
      e0_2 scopeProvider, EventListener storeProvider) {
    return new Analytics(dispatcherProvider, scopeProvider, storeProvider);
  }
}
