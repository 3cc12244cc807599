package com.ixtenix.engine.billing.felis;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.aas.ZenvaRio;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.analytics.AnalyticsApi;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.d_2;

import ea.a_2;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.i0_2;

/**
 * Builds a FelisBillingBinding from nine providers. Every get() asks each provider again and
 * constructs a new binding, and nothing is kept here between calls.
 */
public final class FelisBillingBindingFactory implements d_2<FelisBillingBinding> {
  public final a_2<Lifecycle> lifecycleProvider;

  public final a_2<Activity> activityProvider;

  public final a_2<i0_2> scopeProvider;

  public final a_2<Billing> billingProvider;

  public final a_2<EngineMessenger> messagingProvider;

  public final a_2<AnalyticsApi> analyticsProvider;

  public final a_2<ZenvaRio> zenvaRioProvider;

  public final a_2<e0_2> dispatcherProvider;

  public final a_2<JsonParser> jsonParserProvider;

  public FelisBillingBindingFactory(a_2<Lifecycle> lifecycleProvider,
      a_2<Activity> activityProvider, a_2<i0_2> scopeProvider,
      a_2<Billing> billingProvider, a_2<EngineMessenger> messagingProvider,
      a_2<AnalyticsApi> analyticsProvider, a_2<ZenvaRio> zenvaRioProvider,
      a_2<e0_2> dispatcherProvider, a_2<JsonParser> jsonParserProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.activityProvider = activityProvider;
    this.scopeProvider = scopeProvider;
    this.billingProvider = billingProvider;
    this.messagingProvider = messagingProvider;
    this.analyticsProvider = analyticsProvider;
    this.zenvaRioProvider = zenvaRioProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.jsonParserProvider = jsonParserProvider;
  }

  @Override
  public FelisBillingBinding get() {
    // Providers are asked left to right in constructor order. If one throws, the later ones are
    // never called and no binding is made.
    return newInstance(lifecycleProvider.get(), activityProvider.get(), scopeProvider.get(), billingProvider.get(), messagingProvider.get(), analyticsProvider.get(), zenvaRioProvider.get(), dispatcherProvider.get(), jsonParserProvider.get());
  }

  public static FelisBillingBindingFactory create(a_2<Lifecycle> lifecycleProvider,
      a_2<Activity> activityProvider, a_2<i0_2> scopeProvider,
      a_2<Billing> billingProvider, a_2<EngineMessenger> messagingProvider,
      a_2<AnalyticsApi> analyticsProvider, a_2<ZenvaRio> zenvaRioProvider,
      a_2<e0_2> dispatcherProvider, a_2<JsonParser> jsonParserProvider) {
    return new FelisBillingBindingFactory(lifecycleProvider, activityProvider, scopeProvider, billingProvider, messagingProvider, analyticsProvider, zenvaRioProvider, dispatcherProvider, jsonParserProvider);
  }

  /**
   * Accepts dependencies that are already resolved, so a binding can be built without providers.
   * The parameter order mirrors the FelisBillingBinding constructor and has to change together
   * with it.
   */
  public static FelisBillingBinding newInstance(Lifecycle lifecycle, Activity activity,
      i0_2 scope, Billing billing, EngineMessenger messaging, AnalyticsApi analytics,
      ZenvaRio zenvaRio, e0_2 dispatcher, JsonParser jsonParser) {
    return new FelisBillingBinding(lifecycle, activity, scope, billing, messaging, analytics, zenvaRio, dispatcher, jsonParser);
  }
}
