/*
 * Sets a PromoButtonPresenter's promoButton field from the promoData provider. promoData must be
 * assigned before injecting. injectMembers casts its argument, so it accepts only
 * PromoButtonPresenter instances.
 */
package com.ixtenix.felis.lanvitec;

import javax.inject.Provider;

import news.DspNewsSource;

/**
 * Provides values for the injected fields of {@link PromoButtonPresenter}.
 */
public final class LanviTecMembersInjector {
  public Provider<DspNewsSource.DspNews> promoData;

  public static void setPromoData(PromoButtonPresenter instance, DspNewsSource.DspNews promoData) {
    instance.promoButton = promoData;
  }

  public void injectFields(PromoButtonPresenter instance) {
    setPromoData(instance, promoData.get());
  }

  public void injectMembers(Object instance) {
    injectFields((PromoButtonPresenter) instance);
  }
}
