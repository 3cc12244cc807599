/*
 * Builds an AnalyticsImpl from an event parser, a coroutine scope and an external tracker source.
 * get() resolves all three providers on each call and delegates to newInstance(), while create()
 * only stores the providers.
 */
package com.ixtenix.felis.core.analytics;

import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerInfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AnalyticsImplFactory implements Factory<AnalyticsImpl> {
  public final Provider<AnalyticsEventParser> eventParser;

  public final Provider<CoroutineScope> scope;

  /**
   * Despite its repository name, this field supplies an ExternalTrackerInfo, the interface whose
   * only method is getCode().
   */
  public final Provider<ExternalTrackerInfo> externalTrackerRepository;

  public AnalyticsImplFactory(Provider<AnalyticsEventParser> eventParser, Provider<CoroutineScope> scope, Provider<ExternalTrackerInfo> externalTrackerRepository) {
    this.eventParser = eventParser;
    this.scope = scope;
    this.externalTrackerRepository = externalTrackerRepository;
  }

  @Override
  public AnalyticsImpl get() {
    return newInstance(eventParser.get(), scope.get(), externalTrackerRepository.get());
  }

  public static AnalyticsImplFactory create(Provider<AnalyticsEventParser> eventParser,
      Provider<CoroutineScope> scope, Provider<ExternalTrackerInfo> externalTrackerRepository) {
    return new AnalyticsImplFactory(eventParser, scope, externalTrackerRepository);
  }

  public static AnalyticsImpl newInstance(AnalyticsEventParser eventParser, CoroutineScope scope,
      ExternalTrackerInfo externalTrackerRepository) {
    // The argument order must match the AnalyticsImpl constructor, and the distinct declared types
    // help the compiler catch a swap.
    return new AnalyticsImpl(eventParser, scope, externalTrackerRepository);
  }
}
