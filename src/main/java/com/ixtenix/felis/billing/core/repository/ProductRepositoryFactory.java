package com.ixtenix.felis.billing.core.repository;

import com.ixtenix.felis.billing.core.ServiceConnection;
import com.ixtenix.felis.core.analytics.AnalyticsStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Each get() reads all four providers and builds a new ProductRepositoryImpl; this class caches
 * nothing.
 */
public final class ProductRepositoryFactory implements Factory {
    public final Provider dispatcherProvider;
    public final Provider analyticsProvider;
    public final Provider purchaseRepositoryProvider;
    public final Provider productStoreProvider;

    /**
     * Keep this order in step with create(). Raw Provider parameters let a swapped pair compile,
     * and the error shows up only as a cast failure.
     */
    public ProductRepositoryFactory(Provider productStoreProvider, Provider purchaseRepositoryProvider,
                                    Provider analyticsProvider, Provider dispatcherProvider) {
        this.productStoreProvider = productStoreProvider;
        this.purchaseRepositoryProvider = purchaseRepositoryProvider;
        this.analyticsProvider = analyticsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static ProductRepositoryFactory create(Provider productStoreProvider, Provider purchaseRepositoryProvider,
                                                  Provider analyticsProvider, Provider dispatcherProvider) {
        return new ProductRepositoryFactory(productStoreProvider, purchaseRepositoryProvider, analyticsProvider, dispatcherProvider);
    }

    public static ProductRepositoryImpl newInstance(ServiceConnection serviceConnection, PurchaseRepository purchaseRepository, AnalyticsStore analyticsStore, CoroutineDispatcher dispatcher) {
        return new ProductRepositoryImpl(serviceConnection, purchaseRepository, analyticsStore, dispatcher);
    }

    @Override
    public ProductRepositoryImpl get() {
        // productStoreProvider supplies the ServiceConnection argument. A provider that yields any
        // other type throws ClassCastException here.
        return newInstance((ServiceConnection) this.productStoreProvider.get(), (PurchaseRepository) this.purchaseRepositoryProvider.get(), (AnalyticsStore) this.analyticsProvider.get(), (CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
