/*
 * Dagger factory that builds a FelisInventoryBinding from fifteen providers. The constructor and
 * create only store the providers, and nothing is resolved until get runs. get pulls one value
 * from each provider, casts it to the type newInstance expects, and hands them all to the
 * FelisInventoryBinding constructor. newInstance can also be called directly with concrete values,
 * which skips the providers entirely. Each get call builds a new FelisInventoryBinding, because
 * the factory keeps no instance of its own.
 */
package com.ixtenix.engine.inventory.felis;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.inventory.InventoryBinding;
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding;
import com.ixtenix.engine.messaging.EngineMessengerApi;
import com.ixtenix.felis.ads.AdManager;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.core.performance.AppStateMetadataTracker;
import com.ixtenix.felis.largescreen.api.LargeScreen;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import app.ads.interstitial.InterstitialAdapterFactory;

public final class FelisInventoryBindingFactory implements Factory {
    /**
     * These fields are declared in a different order from the constructor's parameters, so each
     * field is tied to its newInstance argument by its name, not its position.
     */
    public final Provider activityProvider;
    public final Provider adsProvider;
    public final Provider analyticsProvider;
    public final Provider billingProvider;
    public final Provider configProvider;
    public final Provider contextProvider;
    public final Provider jsonParserProvider;
    public final Provider lazyProvider;
    public final Provider layoutProvider;
    public final Provider largeScreenProvider;
    public final Provider loadingScreenProvider;
    public final Provider messengerProvider;
    public final Provider metadataTrackerProvider;
    public final Provider promoNewsBindingProvider;
    public final Provider talkbackProvider;

    /**
     * Every parameter has the raw type Provider, so the compiler cannot catch two swapped
     * arguments. Callers must keep this exact order (activity, ads, layout, config, messenger and
     * so on), which lines up position by position with newInstance. A misplaced provider then
     * fails in get with ClassCastException, or passes the cast and wires the wrong value when the
     * types are compatible.
     */
    public FelisInventoryBindingFactory(Provider activityProvider, Provider adsProvider, Provider layoutProvider, Provider configProvider, Provider messengerProvider, Provider billingProvider, Provider analyticsProvider, Provider metadataTrackerProvider, Provider talkbackProvider, Provider contextProvider, Provider promoNewsBindingProvider, Provider lazyProvider, Provider jsonParserProvider, Provider loadingScreenProvider, Provider largeScreenProvider) {
        this.activityProvider = activityProvider;
        this.adsProvider = adsProvider;
        this.layoutProvider = layoutProvider;
        this.configProvider = configProvider;
        this.messengerProvider = messengerProvider;
        this.billingProvider = billingProvider;
        this.analyticsProvider = analyticsProvider;
        this.metadataTrackerProvider = metadataTrackerProvider;
        this.talkbackProvider = talkbackProvider;
        this.contextProvider = contextProvider;
        this.promoNewsBindingProvider = promoNewsBindingProvider;
        this.lazyProvider = lazyProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.loadingScreenProvider = loadingScreenProvider;
        this.largeScreenProvider = largeScreenProvider;
    }

    /**
     * Static entry point equivalent to the constructor, taking the providers in the same order.
     */
    public static FelisInventoryBindingFactory create(Provider activityProvider, Provider adsProvider, Provider layoutProvider, Provider configProvider, Provider messengerProvider, Provider billingProvider, Provider analyticsProvider, Provider metadataTrackerProvider, Provider talkbackProvider, Provider contextProvider, Provider promoNewsBindingProvider, Provider lazyProvider, Provider jsonParserProvider, Provider loadingScreenProvider, Provider largeScreenProvider) {
        return new FelisInventoryBindingFactory(activityProvider, adsProvider, layoutProvider, configProvider, messengerProvider, billingProvider, analyticsProvider, metadataTrackerProvider, talkbackProvider, contextProvider, promoNewsBindingProvider, lazyProvider, jsonParserProvider, loadingScreenProvider, largeScreenProvider);
    }

    /**
     * Builds the binding straight from resolved values, and the Lazy is passed through unchanged
     * as preferencesProvider. get depends on this parameter order matching the constructor's
     * provider order.
     */
    public static FelisInventoryBinding newInstance(FragmentActivity fragmentActivity, AdManager ads, RelativeLayout relativeLayout, Config config, EngineMessengerApi engineMessengerApi, Billing billing, AnalyticsStore analyticsStore, AppStateMetadataTracker appStateMetadataTracker, InterstitialAdapterFactory interstitialAdapterFactory, Context context, InventoryBinding.PromoNewsBinding promoNewsBinding, Lazy preferencesProvider, JsonParser jsonParser, LoadingScreenBinding loadingScreenBinding, LargeScreen largeScreen) {
        return new FelisInventoryBinding(fragmentActivity, ads, relativeLayout, config, engineMessengerApi, billing, analyticsStore, appStateMetadataTracker, interstitialAdapterFactory, context, promoNewsBinding, preferencesProvider, jsonParser, loadingScreenBinding, largeScreen);
    }

    /**
     * Java evaluates arguments left to right, so the providers are resolved in constructor order,
     * and one that throws leaves the later ones uncalled. DoubleCheck.lazy defers the lazy
     * provider until the binding first calls get on the Lazy. After that, the same Lazy returns
     * the cached value.
     */
    @Override
    public FelisInventoryBinding get() {
        // The talkback provider is the one that supplies the InterstitialAdapterFactory. The lazy
        // provider is handed to DoubleCheck.lazy as is instead of being resolved with get(). Every other
        // provider is resolved once per call and cast, so a provider bound to the wrong type fails
        // here with ClassCastException.
        return newInstance((FragmentActivity) this.activityProvider.get(), (AdManager) this.adsProvider.get(), (RelativeLayout) this.layoutProvider.get(), (Config) this.configProvider.get(), (EngineMessengerApi) this.messengerProvider.get(), (Billing) this.billingProvider.get(), (AnalyticsStore) this.analyticsProvider.get(), (AppStateMetadataTracker) this.metadataTrackerProvider.get(), (InterstitialAdapterFactory) this.talkbackProvider.get(), (Context) this.contextProvider.get(), (InventoryBinding.PromoNewsBinding) this.promoNewsBindingProvider.get(), DoubleCheck.lazy(this.lazyProvider), (JsonParser) this.jsonParserProvider.get(), (LoadingScreenBinding) this.loadingScreenProvider.get(), (LargeScreen) this.largeScreenProvider.get());
    }
}
