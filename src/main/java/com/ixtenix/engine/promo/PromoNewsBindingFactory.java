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

/**
 * A new PromoNewsBindingImpl is built on every get(); no result is kept.
 */
public final class PromoNewsBindingFactory implements Factory {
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
     * Providers arrive in the order messenger, activity, legacy news, ads, billing, cross promo,
     * connectivity, config, scheduler, which is what newInstance and the PromoNewsBindingImpl
     * constructor expect. As all are plain Provider, a reordering compiles and only shows up as a
     * ClassCastException in get().
     */
    public PromoNewsBindingFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9) {
        this.messengerProvider = provider;
        this.activityProvider = provider2;
        this.legacyNewsProvider = provider3;
        this.adsProvider = provider4;
        this.billingProvider = provider5;
        this.lanviTecProvider = provider6;
        this.connectivityProvider = provider7;
        this.configProvider = provider8;
        this.schedulerProvider = provider9;
    }

    public static PromoNewsBindingFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9) {
        return new PromoNewsBindingFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }

    public static PromoNewsBindingImpl newInstance(EngineMessengerApi engineMessengerApi, FragmentActivity fragmentActivity, LegacyPromoNews legacyPromoNews, Ads ads, Billing billing, LanviTec lanviTec, ConnectivityObserver connectivityObserver, Config config, CoroutineScope scope) {
        return new PromoNewsBindingImpl(engineMessengerApi, fragmentActivity, legacyPromoNews, ads, billing, lanviTec, connectivityObserver, config, scope);
    }

    @Override
    public PromoNewsBindingImpl get() {
        // Each provider is resolved once per call, and the scheduler's value becomes the CoroutineScope
        // scope.
        return newInstance((EngineMessengerApi) this.messengerProvider.get(), (FragmentActivity) this.activityProvider.get(), (LegacyPromoNews) this.legacyNewsProvider.get(), (Ads) this.adsProvider.get(), (Billing) this.billingProvider.get(), (LanviTec) this.lanviTecProvider.get(), (ConnectivityObserver) this.connectivityProvider.get(), (Config) this.configProvider.get(), (CoroutineScope) this.schedulerProvider.get());
    }
}
