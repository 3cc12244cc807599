/*
 * Supplies ServiceConnectionImpl with a CoroutineScope and an AnalyticsApi, both fetched from
 * their providers on each get(). Nothing is kept between calls, so every call yields a new
 * ServiceConnectionImpl.
 */
package com.ixtenix.felis.billing.core;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.ixtenix.felis.core.analytics.AnalyticsApi;

import kotlinx.coroutines.CoroutineScope;

public final class ServiceConnectionImpl_Factory implements Factory<ServiceConnectionImpl> {
    public final Provider<AnalyticsApi> analytics;
    public final Provider<CoroutineScope> scope;

    public ServiceConnectionImpl_Factory(Provider<CoroutineScope> scope, Provider<AnalyticsApi> analytics) {
        this.scope = scope;
        this.analytics = analytics;
    }

    public static ServiceConnectionImpl_Factory create(Provider<CoroutineScope> scope, Provider<AnalyticsApi> analytics) {
        return new ServiceConnectionImpl_Factory(scope, analytics);
    }

    public static ServiceConnectionImpl newInstance(CoroutineScope scope, AnalyticsApi analytics) {
        return new ServiceConnectionImpl(scope, analytics);
    }

    @Override
    public ServiceConnectionImpl get() {
        // The scope provider is queried before the analytics provider, following the constructor's
        // parameter order.
        return newInstance(this.scope.get(), this.analytics.get());
    }
}
