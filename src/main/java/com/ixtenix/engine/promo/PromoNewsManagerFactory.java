package com.ixtenix.engine.promo;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.messaging.EngineMessengerApi;
import com.ixtenix.felis.ads.Ads;
import com.ixtenix.felis.core.config.Config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import app.lifecycle.ApplicationState;

/**
 * Each get() constructs a new PromoNewsManager.
 */
public final class PromoNewsManagerFactory implements Factory {
    public final Provider activityProvider;
    public final Provider adsProvider;
    public final Provider bindingProvider;
    public final Provider bridgeProvider;
    public final Provider configProvider;
    public final Provider currencyProvider;
    public final Provider schedulerProvider;

    /**
     * Positional order is activity, bridge, binding, config, ads, scheduler, currency. The bridge
     * provider supplies the EngineMessengerApi, and the currency provider supplies the
     * ApplicationState.
     */
    public PromoNewsManagerFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7) {
        this.activityProvider = provider;
        this.bridgeProvider = provider2;
        this.bindingProvider = provider3;
        this.configProvider = provider4;
        this.adsProvider = provider5;
        this.schedulerProvider = provider6;
        this.currencyProvider = provider7;
    }

    public static PromoNewsManagerFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7) {
        return new PromoNewsManagerFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    public static PromoNewsManager newInstance(FragmentActivity fragmentActivity, EngineMessengerApi engineMessengerApi, EngineBinding engineBinding, Config config, Ads ads, CoroutineScope scope, ApplicationState applicationState) {
        return new PromoNewsManager(fragmentActivity, engineMessengerApi, engineBinding, config, ads, scope, applicationState);
    }

    @Override
    public PromoNewsManager get() {
        // Casts must follow the newInstance parameter order, and a provider bound to another type
        // fails here with ClassCastException.
        return newInstance((FragmentActivity) this.activityProvider.get(), (EngineMessengerApi) this.bridgeProvider.get(), (EngineBinding) this.bindingProvider.get(), (Config) this.configProvider.get(), (Ads) this.adsProvider.get(), (CoroutineScope) this.schedulerProvider.get(), (ApplicationState) this.currencyProvider.get());
    }
}
