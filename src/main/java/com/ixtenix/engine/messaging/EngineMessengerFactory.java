/*
 * Builds EngineMessengerImpl objects for Dagger from five providers: a binding, a performance
 * tracker, a config, a lifecycle owner and a coroutine scope. create wraps the providers in a
 * factory. Each get() call takes one value from every provider and hands them to newInstance,
 * which passes them unchanged to the EngineMessengerImpl constructor.
 */
package com.ixtenix.engine.messaging;

import androidx.lifecycle.LifecycleOwner;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.performance.PerformanceTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class EngineMessengerFactory implements Factory<EngineMessengerImpl> {
  /**
   * Each provider is kept for the factory's lifetime and read again on every get(). Nothing here
   * caches a result, so whether two messengers share a binding is decided by this provider.
   */
  public final Provider<EngineBinding> bindingProvider;

  public final Provider<PerformanceTracker> performanceTrackerProvider;

  public final Provider<Config> configProvider;

  public final Provider<LifecycleOwner> lifecycleOwnerProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public EngineMessengerFactory(Provider<EngineBinding> bindingProvider,
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<Config> configProvider, Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.bindingProvider = bindingProvider;
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.configProvider = configProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.scopeProvider = scopeProvider;
  }

  /**
   * Does the same as the constructor, offered as a static entry point so wiring code can build the
   * factory without calling new.
   */
  public static EngineMessengerFactory create(Provider<EngineBinding> bindingProvider,
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<Config> configProvider, Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new EngineMessengerFactory(bindingProvider, performanceTrackerProvider, configProvider, lifecycleOwnerProvider, scopeProvider);
  }

  /**
   * Static path for callers that already hold the five dependencies. get() goes through it, so
   * both paths construct the object the same way.
   */
  public static EngineMessengerImpl newInstance(EngineBinding binding,
      PerformanceTracker performanceTracker, Config config,
      LifecycleOwner lifecycleOwner, CoroutineScope scope) {
    return new EngineMessengerImpl(binding, performanceTracker, config, lifecycleOwner, scope);
  }

  @Override
  public EngineMessengerImpl get() {
    // Java evaluates arguments left to right, so the binding is obtained first, then the tracker,
    // config, lifecycle owner and scope. A provider that throws stops construction before any
    // later provider is asked.
    return newInstance(bindingProvider.get(), performanceTrackerProvider.get(), configProvider.get(), lifecycleOwnerProvider.get(), scopeProvider.get());
  }
}
