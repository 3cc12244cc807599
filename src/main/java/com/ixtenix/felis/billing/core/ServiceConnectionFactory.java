/*
 * Dagger factory that builds ServiceConnectionImpl from a coroutine scope and an analytics store.
 * get resolves both providers on every call and returns a new connection, create wraps the
 * providers, and newInstance takes ready values.
 */
package com.ixtenix.felis.billing.core;

import com.ixtenix.felis.core.analytics.AnalyticsStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ServiceConnectionFactory implements Factory<ServiceConnectionImpl> {
    public final Provider<CoroutineScope> scopeProvider;

    public final Provider<AnalyticsStore> analyticsProvider;

    public ServiceConnectionFactory(Provider<CoroutineScope> scopeProvider,
            Provider<AnalyticsStore> analyticsProvider) {
        this.scopeProvider = scopeProvider;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * No instance is kept here, so two get calls yield two separate connections unless the caller
     * scopes the binding.
     */
    @Override
    public ServiceConnectionImpl get() {
        return newInstance(scopeProvider.get(), analyticsProvider.get());
    }

    public static ServiceConnectionFactory create(Provider<CoroutineScope> scopeProvider,
            Provider<AnalyticsStore> analyticsProvider) {
        return new ServiceConnectionFactory(scopeProvider, analyticsProvider);
    }

    public static ServiceConnectionImpl newInstance(CoroutineScope scope,
            AnalyticsStore analytics) {
        return new ServiceConnectionImpl(scope, analytics);
    }
}
