/*
 * Builds Analytics objects for Dagger. The constructor keeps three providers, and get() pulls one
 * value from each, in the order scope, main dispatcher and event listener. It then hands them to
 * newInstance, which calls the Analytics constructor with the same order. Every get() call builds
 * a new Analytics, because newInstance always uses new.
 */
package com.a11.compliance.core.analytics;

import dagger.internal.Factory;

import app.compliance.ComplianceEventListener;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AnalyticsFactory implements Factory<Analytics> {
  public final Provider<CoroutineScope> scopeProvider;

  public final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public final Provider<ComplianceEventListener> eventListenerProvider;

  public AnalyticsFactory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<ComplianceEventListener> eventListenerProvider) {
    this.scopeProvider = scopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.eventListenerProvider = eventListenerProvider;
  }

  @Override
  public Analytics get() {
    // The three get() calls must stay in the parameter order of newInstance, since a mismatch
    // would hand the scope or the listener to the wrong Analytics constructor slot.
    return newInstance(scopeProvider.get(), mainDispatcherProvider.get(), eventListenerProvider.get());
  }

  public static AnalyticsFactory create(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<ComplianceEventListener> eventListenerProvider) {
    return new AnalyticsFactory(scopeProvider, mainDispatcherProvider, eventListenerProvider);
  }

  /**
   * The listener arrives here as analyticsCallback and goes straight to Analytics as its third
   * argument, so code that calls this directly skips the providers.
   */
  public static Analytics newInstance(CoroutineScope coroutineScope,
      CoroutineDispatcher mainDispatcher, ComplianceEventListener analyticsCallback) {
    return new Analytics(coroutineScope, mainDispatcher, analyticsCallback);
  }
}
