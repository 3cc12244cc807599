/*
 * Builds ZenmeViaPreferences from a single raw provider. It hands the provider over as a Lazy made
 * by DoubleCheck.lazy, which asks the provider only on first use and keeps that value.
 */
package com.ixtenix.felis.ads.zenmevia;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;


/**
 * Produces ZenmeViaPreferences. The raw, untyped Provider is wrapped before construction.
 */
public final class MediationAdsFactory implements Factory<ZenmeViaPreferences> {
  private final Provider preferencesProvider;

  public MediationAdsFactory(Provider preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ZenmeViaPreferences get() {
    // A new Lazy is made per call, so separate ZenmeViaPreferences instances each query the
    // provider themselves.
    return newInstance(DoubleCheck.lazy(preferencesProvider));
  }

  public static MediationAdsFactory create(Provider preferencesProvider) {
    return new MediationAdsFactory(preferencesProvider);
  }

  public static ZenmeViaPreferences newInstance(Lazy preferences) {
    return new ZenmeViaPreferences(preferences);
  }
}
