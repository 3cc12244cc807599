package com.ixtenix.felis.ads.zenmevia;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;


/**
 * Produces ZenmeViaPreferences. The raw, untyped Provider is wrapped before construction.
 */
public final class MediationAdsFactory implements Factory<ZenmeViaPreferences> {
  private final Provider provider;

  public MediationAdsFactory(Provider provider) {
    this.provider = provider;
  }

  @Override
  public ZenmeViaPreferences get() {
    // Wrapping hands the constructor a LazyValue instead of a resolved instance.
    return newInstance(DoubleCheck.lazy(provider));
  }

  public static MediationAdsFactory create(Provider provider) {
    return new MediationAdsFactory(provider);
  }

  public static ZenmeViaPreferences newInstance(Lazy prefsProvider) {
    return new ZenmeViaPreferences(prefsProvider);
  }
}
