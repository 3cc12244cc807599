package com.ixtenix.felis.billing.core.repository;

import com.ixtenix.felis.billing.core.PreferencesStore;
import com.ixtenix.felis.billing.core.ServiceConnection;
import com.ixtenix.felis.core.analytics.AnalyticsStore;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import dagger.Lazy;

/**
 * Each get() builds a new PurchaseRepositoryImpl from five providers; this class caches nothing
 * between calls.
 */
public final class PurchaseRepositoryFactory implements Factory {
    public final Provider dispatcherProvider;
    public final Provider analyticsProvider;
    public final Provider billingProvider;
    public final Provider storeProvider;
    public final Provider configProvider;

    /**
     * The order config, store, billing, analytics, dispatcher must match create(). Raw Provider
     * types let a swap compile unnoticed.
     */
    public PurchaseRepositoryFactory(Provider configProvider, Provider storeProvider, Provider billingProvider,
                                     Provider analyticsProvider, Provider dispatcherProvider) {
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.billingProvider = billingProvider;
        this.analyticsProvider = analyticsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static PurchaseRepositoryFactory create(Provider configProvider, Provider storeProvider, Provider billingProvider,
                                                   Provider analyticsProvider, Provider dispatcherProvider) {
        return new PurchaseRepositoryFactory(configProvider, storeProvider, billingProvider, analyticsProvider, dispatcherProvider);
    }

    public static PurchaseRepositoryImpl newInstance(ServiceConnection serviceConnection, Lazy preferencesProvider, PreferencesStore preferencesStore, AnalyticsStore analyticsStore, CoroutineScope dispatcher) {
        return new PurchaseRepositoryImpl(serviceConnection, preferencesProvider, preferencesStore, analyticsStore, dispatcher);
    }

    @Override
    public PurchaseRepositoryImpl get() {
        // configProvider supplies the ServiceConnection and billingProvider the PreferencesStore.
        // storeProvider is passed through DoubleCheck.b rather than get(). A mismatched type
        // throws ClassCastException.
        return newInstance((ServiceConnection) this.configProvider.get(), DoubleCheck.lazy(this.storeProvider), (PreferencesStore) this.billingProvider.get(), (AnalyticsStore) this.analyticsProvider.get(), (CoroutineScope) this.dispatcherProvider.get());
    }
}
