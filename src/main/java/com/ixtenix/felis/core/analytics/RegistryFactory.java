package com.ixtenix.felis.core.analytics;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegistryFactory implements Factory<AnalyticsEventParser> {
  public final Provider preferencesProvider;

  public RegistryFactory(Provider preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AnalyticsEventParser get() {
    // Each get() wraps the raw preferences provider in a new lazy holder. The preferences are
    // therefore fetched at first use, once per parser.
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  public static RegistryFactory create(Provider preferencesProvider) {
    return new RegistryFactory(preferencesProvider);
  }

  public static AnalyticsEventParser newInstance(Lazy preferencesProvider) {
    return new AnalyticsEventParser(preferencesProvider);
  }
}
