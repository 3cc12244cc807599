/*
 * Dagger factory that builds a new PurchaseRepositoryImpl per get() from five providers:
 * ServiceConnection, purchase DAO, PreferencesStore, AnalyticsStore and a CoroutineScope. Four of
 * them are resolved eagerly. The DAO is handed over as a Lazy, so its provider runs only when the
 * repository first reads it. create() builds the factory itself, while newInstance() builds the
 * repository from values that are already resolved.
 */
package com.ixtenix.felis.billing.core.repository;

import com.ixtenix.felis.billing.core.PreferencesStore;
import com.ixtenix.felis.billing.core.ServiceConnection;
import com.ixtenix.felis.core.analytics.AnalyticsStore;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import dagger.Lazy;

public final class PurchaseRepositoryFactory implements Factory {
    /**
     * Declared in the reverse of the constructor order. Each field is public final and assigned
     * once.
     */
    public final Provider scopeProvider;
    public final Provider analyticsProvider;
    public final Provider preferencesProvider;
    public final Provider purchaseDaoProvider;
    public final Provider serviceConnectionProvider;

    /**
     * The order service connection, purchase DAO, preferences, analytics, scope must match
     * create(). Raw Provider types let a swap compile unnoticed.
     */
    public PurchaseRepositoryFactory(Provider serviceConnectionProvider, Provider purchaseDaoProvider, Provider preferencesProvider,
                                     Provider analyticsProvider, Provider scopeProvider) {
        this.serviceConnectionProvider = serviceConnectionProvider;
        this.purchaseDaoProvider = purchaseDaoProvider;
        this.preferencesProvider = preferencesProvider;
        this.analyticsProvider = analyticsProvider;
        this.scopeProvider = scopeProvider;
    }

    public static PurchaseRepositoryFactory create(Provider serviceConnectionProvider, Provider purchaseDaoProvider, Provider preferencesProvider,
                                                   Provider analyticsProvider, Provider scopeProvider) {
        return new PurchaseRepositoryFactory(serviceConnectionProvider, purchaseDaoProvider, preferencesProvider, analyticsProvider, scopeProvider);
    }

    /**
     * The DAO arrives as a raw dagger.Lazy, so the caller decides when the DAO is created; get()
     * passes a DoubleCheck.lazy.
     */
    public static PurchaseRepositoryImpl newInstance(ServiceConnection serviceConnection, Lazy purchaseDao, PreferencesStore preferencesStore, AnalyticsStore analyticsStore, CoroutineScope scope) {
        return new PurchaseRepositoryImpl(serviceConnection, purchaseDao, preferencesStore, analyticsStore, scope);
    }

    /**
     * A new DoubleCheck wrapper is made on each call. Two repositories built here therefore
     * resolve the DAO provider separately, unless that provider returns the same object each time.
     */
    @Override
    public PurchaseRepositoryImpl get() {
        // purchaseDaoProvider is passed through DoubleCheck.lazy rather than get(). A mismatched
        // type throws ClassCastException.
        return newInstance((ServiceConnection) this.serviceConnectionProvider.get(), DoubleCheck.lazy(this.purchaseDaoProvider), (PreferencesStore) this.preferencesProvider.get(), (AnalyticsStore) this.analyticsProvider.get(), (CoroutineScope) this.scopeProvider.get());
    }
}
