/*
 * Builds a SharedPreferencesVideoCounter whose preferences dependency is handed over as a Lazy, so
 * the counter resolves it on first use instead of at construction.
 */
package com.ixtenix.felis.core.analytics.tracker.external;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExternalTrackerFactory implements Factory<SharedPreferencesVideoCounter> {
  public final Provider sharedPreferencesProvider;

  public ExternalTrackerFactory(Provider sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SharedPreferencesVideoCounter get() {
    // DoubleCheck.lazy makes a new holder on every call, and that holder calls the provider at
    // most once, on first use.
    return newInstance(DoubleCheck.lazy(sharedPreferencesProvider));
  }

  public static ExternalTrackerFactory create(
      Provider sharedPreferencesProvider) {
    return new ExternalTrackerFactory(sharedPreferencesProvider);
  }

  public static SharedPreferencesVideoCounter newInstance(
      Lazy sharedPreferencesProvider) {
    return new SharedPreferencesVideoCounter(sharedPreferencesProvider);
  }
}
