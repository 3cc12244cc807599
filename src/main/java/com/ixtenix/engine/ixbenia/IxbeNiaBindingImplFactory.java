package com.ixtenix.engine.ixbenia;

import android.app.Activity;

import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.ads.AdsHub;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.ixbenia.IxbeNiaApi;

import dagger.internal.d_2;

import ea.a_2;

import kotlinx.coroutines.i0_2;

/**
 * Builds a new IxbeNiaBindingImpl on every get() from eight providers. None of the results are
 * stored.
 */
public final class IxbeNiaBindingImplFactory implements d_2<IxbeNiaBindingImpl> {
  public final a_2<Activity> activityProvider;

  public final a_2<EngineMessenger> messagingProvider;

  public final a_2<BillingBinding> billingBindingProvider;

  public final a_2<AdsHub> adsProvider;

  public final a_2<IxbeNiaApi> ixbeNiaProvider;

  /**
   * The main and background scope providers share the type i0_2. Swapping them in create, the
   * constructor or newInstance still compiles, but each scope would then reach the wrong slot.
   */
  public final a_2<i0_2> mainScopeProvider;

  public final a_2<i0_2> backgroundScopeProvider;

  public final a_2<JsonParser> jsonParserProvider;

  public IxbeNiaBindingImplFactory(a_2<Activity> activityProvider,
      a_2<EngineMessenger> messagingProvider,
      a_2<BillingBinding> billingBindingProvider, a_2<AdsHub> adsProvider,
      a_2<IxbeNiaApi> ixbeNiaProvider, a_2<i0_2> mainScopeProvider,
      a_2<i0_2> backgroundScopeProvider, a_2<JsonParser> jsonParserProvider) {
    this.activityProvider = activityProvider;
    this.messagingProvider = messagingProvider;
    this.billingBindingProvider = billingBindingProvider;
    this.adsProvider = adsProvider;
    this.ixbeNiaProvider = ixbeNiaProvider;
    this.mainScopeProvider = mainScopeProvider;
    this.backgroundScopeProvider = backgroundScopeProvider;
    this.jsonParserProvider = jsonParserProvider;
  }

  @Override
  public IxbeNiaBindingImpl get() {
    // Providers are asked in parameter order. If one throws, the later providers are not called.
    return newInstance(activityProvider.get(), messagingProvider.get(), billingBindingProvider.get(), adsProvider.get(), ixbeNiaProvider.get(), mainScopeProvider.get(), backgroundScopeProvider.get(), jsonParserProvider.get());
  }

  public static IxbeNiaBindingImplFactory create(a_2<Activity> activityProvider,
      a_2<EngineMessenger> messagingProvider,
      a_2<BillingBinding> billingBindingProvider, a_2<AdsHub> adsProvider,
      a_2<IxbeNiaApi> ixbeNiaProvider, a_2<i0_2> mainScopeProvider,
      a_2<i0_2> backgroundScopeProvider, a_2<JsonParser> jsonParserProvider) {
    return new IxbeNiaBindingImplFactory(activityProvider, messagingProvider, billingBindingProvider, adsProvider, ixbeNiaProvider, mainScopeProvider, backgroundScopeProvider, jsonParserProvider);
  }

  /**
   * The order must stay mainScope first, then backgroundScope, matching the IxbeNiaBindingImpl
   * constructor. The compiler cannot catch a swap because the two types are identical.
   */
  public static IxbeNiaBindingImpl newInstance(Activity activity, EngineMessenger messaging,
      BillingBinding billingBinding, AdsHub ads, IxbeNiaApi ixbeNiaApi,
      i0_2 mainScope, i0_2 backgroundScope, JsonParser jsonParser) {
    return new IxbeNiaBindingImpl(activity, messaging, billingBinding, ads, ixbeNiaApi, mainScope, backgroundScope, jsonParser);
  }
}
