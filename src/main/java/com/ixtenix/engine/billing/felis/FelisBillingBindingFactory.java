/*
 * Supplies FelisBillingBinding instances for dependency injection through Dagger's Factory
 * interface. It keeps nine providers, and each get() call pulls one value from every provider in a
 * fixed order and passes them to newInstance, which calls the FelisBillingBinding constructor. The
 * factory caches nothing, so whether repeated get() calls share dependencies depends on the
 * providers themselves. create() and the public constructor are interchangeable ways to build the
 * factory.
 */
package com.ixtenix.engine.billing.felis;

import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.Lifecycle;

import com.ixtenix.engine.messaging.EngineMessengerApi;
import com.ixtenix.felis.aas.ZenvaRio;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class FelisBillingBindingFactory implements Factory<FelisBillingBinding> {
  /**
   * The nine provider fields are final and set once by the constructor; a null provider is not
   * rejected there and only fails with a NullPointerException when get() calls it.
   */
  public final Provider<Lifecycle> lifecycleProvider;

  public final Provider<FragmentActivity> activityProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public final Provider<Billing> billingProvider;

  public final Provider<EngineMessengerApi> messagingProvider;

  public final Provider<AnalyticsStore> analyticsProvider;

  public final Provider<ZenvaRio> zenvaRioProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<JsonParser> jsonParserProvider;

  public FelisBillingBindingFactory(Provider<Lifecycle> lifecycleProvider,
      Provider<FragmentActivity> activityProvider, Provider<CoroutineScope> scopeProvider,
      Provider<Billing> billingProvider, Provider<EngineMessengerApi> messagingProvider,
      Provider<AnalyticsStore> analyticsProvider, Provider<ZenvaRio> zenvaRioProvider,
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
    // Provider values are fetched left to right in constructor-argument order, so a provider that
    // throws aborts the build before any binding exists and before later providers are read.
    return newInstance(lifecycleProvider.get(), activityProvider.get(), scopeProvider.get(), billingProvider.get(), messagingProvider.get(), analyticsProvider.get(), zenvaRioProvider.get(), dispatcherProvider.get(), jsonParserProvider.get());
  }

  /**
   * Static alternative to the constructor that adds no checks, so null providers surface only
   * later when get() runs.
   */
  public static FelisBillingBindingFactory create(Provider<Lifecycle> lifecycleProvider,
      Provider<FragmentActivity> activityProvider, Provider<CoroutineScope> scopeProvider,
      Provider<Billing> billingProvider, Provider<EngineMessengerApi> messagingProvider,
      Provider<AnalyticsStore> analyticsProvider, Provider<ZenvaRio> zenvaRioProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<JsonParser> jsonParserProvider) {
    return new FelisBillingBindingFactory(lifecycleProvider, activityProvider, scopeProvider, billingProvider, messagingProvider, analyticsProvider, zenvaRioProvider, dispatcherProvider, jsonParserProvider);
  }

  /**
   * Used by get(), and callable directly with values already in hand; no provider is touched and
   * nothing is cached, so every call yields a new binding.
   */
  public static FelisBillingBinding newInstance(Lifecycle lifecycle, FragmentActivity activity,
      CoroutineScope scope, Billing billing, EngineMessengerApi messaging, AnalyticsStore analytics,
      ZenvaRio zenvaRio, CoroutineDispatcher dispatcher, JsonParser jsonParser) {
    return new FelisBillingBinding(lifecycle, activity, scope, billing, messaging, analytics, zenvaRio, dispatcher, jsonParser);
  }
}
