package com.a11.compliance.core.data.agerange;

import android.content.Context;

import agerange.AgeRangeRetriever;

import coil3.y_2;

import com.a11.compliance.core.analytics.Analytics;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.i0_2;

/**
 * Dagger factory for AgeRangeManager. get() and newInstance() do not pass the same retriever.
 */
public final class AgeRangeManagerFactory implements Factory<AgeRangeManager> {
  public final Provider<Context> contextProvider;

  public final Provider<AgeRangeRetriever> ageRangeRetrieverProvider;

  public final Provider<Analytics> analyticsProvider;

  public final Provider<PersistenceDataStore> persistenceProvider;

  public final Provider<i0_2> ioScopeProvider;

  /**
   * Despite the name, this supplies an e0_2, while ioScopeProvider supplies an i0_2.
   */
  public final Provider<e0_2> mainScopeProvider;

  public AgeRangeManagerFactory(Provider<Context> contextProvider,
      Provider<AgeRangeRetriever> ageRangeRetrieverProvider, Provider<Analytics> analyticsProvider,
      Provider<PersistenceDataStore> persistenceProvider, Provider<i0_2> ioScopeProvider,
      Provider<e0_2> mainScopeProvider) {
    this.contextProvider = contextProvider;
    this.ageRangeRetrieverProvider = ageRangeRetrieverProvider;
    this.analyticsProvider = analyticsProvider;
    this.persistenceProvider = persistenceProvider;
    this.ioScopeProvider = ioScopeProvider;
    this.mainScopeProvider = mainScopeProvider;
  }

  @Override
  public AgeRangeManager get() {
    Context context = contextProvider.get();
    // The retriever provider is still queried, but no retriever instance is passed on.
    y_2.a(ageRangeRetrieverProvider.get());
    // The retriever slot is always null here. Any AgeRangeManager built through get() has no
    // AgeRangeRetriever.
    return newInstance(context, null, analyticsProvider.get(), persistenceProvider.get(), ioScopeProvider.get(), mainScopeProvider.get());
  }

  public static AgeRangeManagerFactory create(Provider<Context> contextProvider,
      Provider<AgeRangeRetriever> ageRangeRetrieverProvider, Provider<Analytics> analyticsProvider,
      Provider<PersistenceDataStore> persistenceProvider, Provider<i0_2> ioScopeProvider,
      Provider<e0_2> mainScopeProvider) {
    return new AgeRangeManagerFactory(contextProvider, ageRangeRetrieverProvider, analyticsProvider, persistenceProvider, ioScopeProvider, mainScopeProvider);
  }

  /**
   * Passes ageRangeRetriever through unchanged, so direct callers can supply a real one, unlike
   * get().
   */
  public static AgeRangeManager newInstance(Context context, AgeRangeRetriever ageRangeRetriever,
      Analytics analytics, PersistenceDataStore persistence, i0_2 ioScope, e0_2 mainScope) {
    return new AgeRangeManager(context, ageRangeRetriever, analytics, persistence, ioScope, mainScope);
  }
}
