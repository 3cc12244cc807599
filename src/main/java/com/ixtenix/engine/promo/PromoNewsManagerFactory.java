/*
 * Dagger factory that builds a PromoNewsManager from seven providers: an activity, an engine
 * messenger, an engine binding, config, ads, a coroutine scope and an ApplicationState. get
 * resolves all seven once per call and forwards them to newInstance, so each call yields a new
 * manager.
 */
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

public final class PromoNewsManagerFactory implements Factory {
    public final Provider activityProvider;
    public final Provider adsProvider;
    public final Provider bindingProvider;
    public final Provider bridgeProvider;
    public final Provider configProvider;
    public final Provider currencyProvider;
    public final Provider schedulerProvider;

    /**
     * Some field names differ from the types they supply: bridgeProvider yields the
     * EngineMessengerApi and currencyProvider yields the ApplicationState, as the casts in get
     * show. The order here matches newInstance.
     */
    public PromoNewsManagerFactory(Provider activityProvider, Provider bridgeProvider, Provider bindingProvider, Provider configProvider, Provider adsProvider, Provider schedulerProvider, Provider currencyProvider) {
        this.activityProvider = activityProvider;
        this.bridgeProvider = bridgeProvider;
        this.bindingProvider = bindingProvider;
        this.configProvider = configProvider;
        this.adsProvider = adsProvider;
        this.schedulerProvider = schedulerProvider;
        this.currencyProvider = currencyProvider;
    }

    public static PromoNewsManagerFactory create(Provider activityProvider, Provider bridgeProvider, Provider bindingProvider, Provider configProvider, Provider adsProvider, Provider schedulerProvider, Provider currencyProvider) {
        return new PromoNewsManagerFactory(activityProvider, bridgeProvider, bindingProvider, configProvider, adsProvider, schedulerProvider, currencyProvider);
    }

    /**
     * Direct construction path taking the seven values in constructor order, with no provider
     * involved.
     */
    public static PromoNewsManager newInstance(FragmentActivity fragmentActivity, EngineMessengerApi engineMessengerApi, EngineBinding engineBinding, Config config, Ads ads, CoroutineScope scope, ApplicationState applicationState) {
        return new PromoNewsManager(fragmentActivity, engineMessengerApi, engineBinding, config, ads, scope, applicationState);
    }

    @Override
    public PromoNewsManager get() {
        // With the raw Provider type, a provider wired to the wrong slot still compiles and fails
        // only at these casts with ClassCastException. Arguments resolve left to right, activity
        // first.
        return newInstance((FragmentActivity) this.activityProvider.get(), (EngineMessengerApi) this.bridgeProvider.get(), (EngineBinding) this.bindingProvider.get(), (Config) this.configProvider.get(), (Ads) this.adsProvider.get(), (CoroutineScope) this.schedulerProvider.get(), (ApplicationState) this.currencyProvider.get());
    }
}
