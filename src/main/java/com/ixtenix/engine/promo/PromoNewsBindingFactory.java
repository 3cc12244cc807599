/*
 * Dagger factory that builds a PromoNewsBindingImpl from nine providers: the engine messenger, an
 * activity, a LegacyPromoNews, ads, billing, LanviTec, a connectivity observer, config and a
 * coroutine scope. The constructor and create only store these providers. get resolves them and
 * calls newInstance, which passes the values to the PromoNewsBindingImpl constructor in the same
 * order. Each get call produces a new binding.
 */
package com.ixtenix.engine.promo;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.messaging.EngineMessengerApi;
import com.ixtenix.felis.ads.Ads;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.lanvitec.api.LanviTec;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PromoNewsBindingFactory implements Factory {
    /**
     * Field names pair with newInstance parameters: legacyNewsProvider feeds the LegacyPromoNews
     * argument and lanviTecProvider feeds the LanviTec one.
     */
    public final Provider activityProvider;
    public final Provider adsProvider;
    public final Provider billingProvider;
    public final Provider configProvider;
    public final Provider connectivityProvider;
    public final Provider lanviTecProvider;
    public final Provider legacyNewsProvider;
    public final Provider messengerProvider;
    public final Provider schedulerProvider;

    /**
     * The order starts with the messenger rather than the activity and ends with the scheduler,
     * and create and newInstance share it. Since all parameters are raw Provider, a misplaced one
     * still compiles and only surfaces as a ClassCastException in get.
     */
    public PromoNewsBindingFactory(Provider messengerProvider, Provider activityProvider, Provider legacyNewsProvider, Provider adsProvider, Provider billingProvider, Provider lanviTecProvider, Provider connectivityProvider, Provider configProvider, Provider schedulerProvider) {
        this.messengerProvider = messengerProvider;
        this.activityProvider = activityProvider;
        this.legacyNewsProvider = legacyNewsProvider;
        this.adsProvider = adsProvider;
        this.billingProvider = billingProvider;
        this.lanviTecProvider = lanviTecProvider;
        this.connectivityProvider = connectivityProvider;
        this.configProvider = configProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static PromoNewsBindingFactory create(Provider messengerProvider, Provider activityProvider, Provider legacyNewsProvider, Provider adsProvider, Provider billingProvider, Provider lanviTecProvider, Provider connectivityProvider, Provider configProvider, Provider schedulerProvider) {
        return new PromoNewsBindingFactory(messengerProvider, activityProvider, legacyNewsProvider, adsProvider, billingProvider, lanviTecProvider, connectivityProvider, configProvider, schedulerProvider);
    }

    /**
     * Lets callers that hold concrete values skip the providers. The parameter order must stay
     * aligned with the constructor's so that get can forward provider values position by position.
     */
    public static PromoNewsBindingImpl newInstance(EngineMessengerApi engineMessengerApi, FragmentActivity fragmentActivity, LegacyPromoNews legacyPromoNews, Ads ads, Billing billing, LanviTec lanviTec, ConnectivityObserver connectivityObserver, Config config, CoroutineScope scope) {
        return new PromoNewsBindingImpl(engineMessengerApi, fragmentActivity, legacyPromoNews, ads, billing, lanviTec, connectivityObserver, config, scope);
    }

    /**
     * Arguments resolve left to right, messenger first, so a provider that throws leaves the ones
     * after it uncalled.
     */
    @Override
    public PromoNewsBindingImpl get() {
        // Each provider is resolved once per call, and the scheduler's value becomes the CoroutineScope
        // scope.
        return newInstance((EngineMessengerApi) this.messengerProvider.get(), (FragmentActivity) this.activityProvider.get(), (LegacyPromoNews) this.legacyNewsProvider.get(), (Ads) this.adsProvider.get(), (Billing) this.billingProvider.get(), (LanviTec) this.lanviTecProvider.get(), (ConnectivityObserver) this.connectivityProvider.get(), (Config) this.configProvider.get(), (CoroutineScope) this.schedulerProvider.get());
    }
}
