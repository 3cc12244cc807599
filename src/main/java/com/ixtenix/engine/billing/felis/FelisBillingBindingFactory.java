package com.ixtenix.engine.billing.felis;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.aas.ZenvaRio;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.analytics.AnalyticsApi;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.d_2;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a FelisBillingBinding from nine providers. Every get() asks each provider again and
 * constructs a new binding, and nothing is kept here between calls.
 */
public final class FelisBillingBindingFactory implements d_2<FelisBillingBinding> {
  public final Provider<Lifecycle> lifecycleProvider;

  public final Provider<Activity> activityProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public final Provider<Billing> billingProvider;

  public final Provider<EngineMessenger> messagingProvider;

  public final Provider<AnalyticsApi> analyticsProvider;

  public final Provider<ZenvaRio> zenvaRioProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<JsonParser> jsonParserProvider;

  public FelisBillingBindingFactory(Provider<Lifecycle> lifecycleProvider,
      Provider<Activity> activityProvider, Provider<CoroutineScope> scopeProvider,
      Provider<Billing> billingProvider, Provider<EngineMessenger> messagingProvider,
      Provider<AnalyticsApi> analyticsProvider, Provider<ZenvaRio> zenvaRioProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<JsonParser> jsonParserProvider) {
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

  public static FelisBillingBindingFactory create(Provider<Lifecycle> lifecycleProvider,
      Provider<Activity> activityProvider, Provider<CoroutineScope> scopeProvider,
      Provider<Billing> billingProvider, Provider<EngineMessenger> messagingProvider,
      Provider<AnalyticsApi> analyticsProvider, Provider<ZenvaRio> zenvaRioProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<JsonParser> jsonParserProvider) {
    return new FelisBillingBindingFactory(lifecycleProvider, activityProvider, scopeProvider, billingProvider, messagingProvider, analyticsProvider, zenvaRioProvider, dispatcherProvider, jsonParserProvider);
  }

  /**
   * Accepts dependencies that are already resolved, so a binding can be built without providers.
   * The parameter order mirrors the FelisBillingBinding constructor and has to change together
   * with it.
   */
  public static FelisBillingBinding newInstance(Lifecycle lifecycle, Activity activity,
      CoroutineScope scope, Billing billing, EngineMessenger messaging, AnalyticsApi analytics,
      ZenvaRio zenvaRio, CoroutineDispatcher dispatcher, JsonParser jsonParser) {
    return new FelisBillingBinding(lifecycle, activity, scope, billing, messaging, analytics, zenvaRio, dispatcher, jsonParser);
  }
}
