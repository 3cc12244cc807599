/*
 * Dagger factory that builds an AgeRangeManager from six providers: context, age range retriever,
 * analytics, persistence store, coroutine scope and storage dispatcher. The constructor and the
 * static create only store the providers. get() resolves all of them on every call and forwards
 * the values to newInstance, so each call constructs a new manager.
 */
package com.a11.compliance.core.data.agerange;

import android.content.Context;

import agerange.AgeRangeRetriever;


import com.a11.compliance.core.analytics.Analytics;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AgeRangeManagerFactory implements Factory<AgeRangeManager> {
  public final Provider<Context> contextProvider;

  public final Provider<AgeRangeRetriever> ageRangeRetrieverProvider;

  public final Provider<Analytics> analyticsProvider;

  /**
   * Typed as the PersistenceDataStore interface, so any implementation bound to that interface can
   * be supplied.
   */
  public final Provider<PersistenceDataStore> persistenceProvider;

  public final Provider<CoroutineScope> scopeProvider;

  /**
   * This is the only dispatcher the manager receives, and it is always passed last.
   */
  public final Provider<CoroutineDispatcher> storageDispatcherProvider;

  public AgeRangeManagerFactory(Provider<Context> contextProvider,
      Provider<AgeRangeRetriever> ageRangeRetrieverProvider, Provider<Analytics> analyticsProvider,
      Provider<PersistenceDataStore> persistenceProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> storageDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ageRangeRetrieverProvider = ageRangeRetrieverProvider;
    this.analyticsProvider = analyticsProvider;
    this.persistenceProvider = persistenceProvider;
    this.scopeProvider = scopeProvider;
    this.storageDispatcherProvider = storageDispatcherProvider;
  }

  @Override
  public AgeRangeManager get() {
    // The context is resolved first into a local and the remaining providers follow left to right.
    // The order of these get() calls matters only if a provider has side effects.
    Context context = contextProvider.get();
    return newInstance(context, ageRangeRetrieverProvider.get(), analyticsProvider.get(), persistenceProvider.get(), scopeProvider.get(), storageDispatcherProvider.get());
  }

  public static AgeRangeManagerFactory create(Provider<Context> contextProvider,
      Provider<AgeRangeRetriever> ageRangeRetrieverProvider, Provider<Analytics> analyticsProvider,
      Provider<PersistenceDataStore> persistenceProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> storageDispatcherProvider) {
    return new AgeRangeManagerFactory(contextProvider, ageRangeRetrieverProvider, analyticsProvider, persistenceProvider, scopeProvider, storageDispatcherProvider);
  }

  /**
   * Passes ageRangeRetriever through unchanged; it is null when no implementation is
   * registered.
   */
  public static AgeRangeManager newInstance(Context context, AgeRangeRetriever ageRangeRetriever,
      Analytics analytics, PersistenceDataStore persistence, CoroutineScope scope, CoroutineDispatcher storageDispatcher) {
    return new AgeRangeManager(context, ageRangeRetriever, analytics, persistence, scope, storageDispatcher);
  }
}
