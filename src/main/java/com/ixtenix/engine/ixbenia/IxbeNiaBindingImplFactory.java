package com.ixtenix.engine.ixbenia;

import android.app.Activity;

import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.messaging.EngineMessengerApi;
import com.ixtenix.felis.ads.AdManager;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.ixbenia.IxbeNiaApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a new IxbeNiaBindingImpl on every get() from eight providers. None of the results are
 * stored.
 */
public final class IxbeNiaBindingImplFactory implements Factory<IxbeNiaBindingImpl> {
  public final Provider<Activity> activityProvider;

  public final Provider<EngineMessengerApi> messagingProvider;

  public final Provider<BillingBinding> billingBindingProvider;

  public final Provider<AdManager> adsProvider;

  public final Provider<IxbeNiaApi> ixbeNiaProvider;

  /**
   * The main and background scope providers share the type CoroutineScope. Swapping them in create, the
   * constructor or newInstance still compiles, but each scope would then reach the wrong slot.
   */
  public final Provider<CoroutineScope> mainScopeProvider;

  public final Provider<CoroutineScope> backgroundScopeProvider;

  public final Provider<JsonParser> jsonParserProvider;

  public IxbeNiaBindingImplFactory(Provider<Activity> activityProvider,
      Provider<EngineMessengerApi> messagingProvider,
      Provider<BillingBinding> billingBindingProvider, Provider<AdManager> adsProvider,
      Provider<IxbeNiaApi> ixbeNiaProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<CoroutineScope> backgroundScopeProvider, Provider<JsonParser> jsonParserProvider) {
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

  public static IxbeNiaBindingImplFactory create(Provider<Activity> activityProvider,
      Provider<EngineMessengerApi> messagingProvider,
      Provider<BillingBinding> billingBindingProvider, Provider<AdManager> adsProvider,
      Provider<IxbeNiaApi> ixbeNiaProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<CoroutineScope> backgroundScopeProvider, Provider<JsonParser> jsonParserProvider) {
    return new IxbeNiaBindingImplFactory(activityProvider, messagingProvider, billingBindingProvider, adsProvider, ixbeNiaProvider, mainScopeProvider, backgroundScopeProvider, jsonParserProvider);
  }

  /**
   * The order must stay mainScope first, then backgroundScope, matching the IxbeNiaBindingImpl
   * constructor. The compiler cannot catch a swap because the two types are identical.
   */
  public static IxbeNiaBindingImpl newInstance(Activity activity, EngineMessengerApi messaging,
      BillingBinding billingBinding, AdManager ads, IxbeNiaApi ixbeNiaApi,
      CoroutineScope mainScope, CoroutineScope backgroundScope, JsonParser jsonParser) {
    return new IxbeNiaBindingImpl(activity, messaging, billingBinding, ads, ixbeNiaApi, mainScope, backgroundScope, jsonParser);
  }
}
