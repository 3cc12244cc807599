package com.ixtenix.felis.core.analytics;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegistryFactory implements Factory<AnalyticsEventParser> {
  public final Provider jsonParserProvider;

  public RegistryFactory(Provider jsonParserProvider) {
    this.jsonParserProvider = jsonParserProvider;
  }

  @Override
  public AnalyticsEventParser get() {
    // Each get() wraps the raw JSON parser provider in a new lazy holder. The JSON parser is
    // therefore fetched at first use, once per event parser.
    return newInstance(DoubleCheck.lazy(jsonParserProvider));
  }

  public static RegistryFactory create(Provider jsonParserProvider) {
    return new RegistryFactory(jsonParserProvider);
  }

  public static AnalyticsEventParser newInstance(Lazy jsonParser) {
    return new AnalyticsEventParser(jsonParser);
  }
}
