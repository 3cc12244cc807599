package com.a11.compliance.core.analytics;

import dagger.internal.Factory;

import app.compliance.ComplianceEventListener;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a new Analytics on every get() call; nothing is cached here, so any reuse must come from
 * whoever holds this factory.
 */
public final class AnalyticsFactory implements Factory<Analytics> {
  public final Provider<CoroutineScope> dispatcherProvider;

  public final Provider<CoroutineDispatcher> scopeProvider;

  public final Provider<ComplianceEventListener> storeProvider;

  public AnalyticsFactory(Provider<CoroutineScope> dispatcherProvider,
      Provider<CoroutineDispatcher> scopeProvider, Provider<ComplianceEventListener> storeProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.scopeProvider = scopeProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Analytics get() {
    return newInstance(dispatcherProvider.get(), scopeProvider.get(), storeProvider.get());
  }

  public static AnalyticsFactory create(Provider<CoroutineScope> dispatcherProvider,
      Provider<CoroutineDispatcher> scopeProvider, Provider<ComplianceEventListener> storeProvider) {
    return new AnalyticsFactory(dispatcherProvider, scopeProvider, storeProvider);
  }

  /**
   * Parameters keep their Provider names but take resolved instances, in constructor order.
   */
  public static Analytics newInstance(CoroutineScope dispatcherProvider,
      CoroutineDispatcher scopeProvider, ComplianceEventListener storeProvider) {
    return new Analytics(dispatcherProvider, scopeProvider, storeProvider);
  }
}
