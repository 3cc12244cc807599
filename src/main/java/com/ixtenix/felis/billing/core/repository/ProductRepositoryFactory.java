/*
 * Dagger factory that produces a fresh ProductRepositoryImpl on every get(). It pulls a
 * ServiceConnection, a PurchaseRepository, an AnalyticsStore and a CoroutineDispatcher from
 * providers fixed at construction. Every dependency is resolved eagerly, so a provider that throws
 * stops the build. create() is a static entry point equal to the constructor, and newInstance()
 * builds from values that are already resolved.
 */
package com.ixtenix.felis.billing.core.repository;

import com.ixtenix.felis.billing.core.ServiceConnection;
import com.ixtenix.felis.core.analytics.AnalyticsStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ProductRepositoryFactory implements Factory {
    public final Provider dispatcherProvider;
    public final Provider analyticsProvider;
    public final Provider purchaseRepositoryProvider;
    public final Provider serviceConnectionProvider;

    /**
     * Parameter order is service connection, purchase repository, analytics, dispatcher, the
     * reverse of the field declarations. Because the Provider types are raw, a swapped argument
     * still compiles.
     */
    public ProductRepositoryFactory(Provider serviceConnectionProvider, Provider purchaseRepositoryProvider,
                                    Provider analyticsProvider, Provider dispatcherProvider) {
        this.serviceConnectionProvider = serviceConnectionProvider;
        this.purchaseRepositoryProvider = purchaseRepositoryProvider;
        this.analyticsProvider = analyticsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static ProductRepositoryFactory create(Provider serviceConnectionProvider, Provider purchaseRepositoryProvider,
                                                  Provider analyticsProvider, Provider dispatcherProvider) {
        return new ProductRepositoryFactory(serviceConnectionProvider, purchaseRepositoryProvider, analyticsProvider, dispatcherProvider);
    }

    /**
     * Its parameters are typed, unlike the raw providers, so here the compiler catches a swapped
     * argument.
     */
    public static ProductRepositoryImpl newInstance(ServiceConnection serviceConnection, PurchaseRepository purchaseRepository, AnalyticsStore analyticsStore, CoroutineDispatcher dispatcher) {
        return new ProductRepositoryImpl(serviceConnection, purchaseRepository, analyticsStore, dispatcher);
    }

    /**
     * The four providers are read left to right on every call. Whether two repositories share a
     * dependency therefore depends on whether that provider returns the same object each time.
     */
    @Override
    public ProductRepositoryImpl get() {
        // A provider that yields a type other than its argument's throws ClassCastException here.
        return newInstance((ServiceConnection) this.serviceConnectionProvider.get(), (PurchaseRepository) this.purchaseRepositoryProvider.get(), (AnalyticsStore) this.analyticsProvider.get(), (CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
