/*
 * A dependency-injection factory for LocalFileUidProvider. It stores three raw providers and, on
 * each get, resolves all of them at once and passes the context, analytics store and dispatcher to
 * newInstance. newInstance calls the constructor directly and can also be used with values built
 * elsewhere.
 */
package com.ixtenix.felis.core.info.uid.provider;

import android.content.Context;

import com.ixtenix.felis.core.analytics.AnalyticsStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LocalFileUidProviderFactory implements Factory<LocalFileUidProvider> {
    public final Provider analyticsStoreProvider;
    public final Provider contextProvider;
    public final Provider dispatcherProvider;

    /**
     * The argument order is context, analytics, dispatcher; create and newInstance follow it, and
     * swapping raw providers still compiles.
     */
    public LocalFileUidProviderFactory(Provider contextProvider, Provider analyticsStoreProvider, Provider dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.analyticsStoreProvider = analyticsStoreProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static LocalFileUidProviderFactory create(Provider contextProvider, Provider analyticsStoreProvider, Provider dispatcherProvider) {
        return new LocalFileUidProviderFactory(contextProvider, analyticsStoreProvider, dispatcherProvider);
    }

    public static LocalFileUidProvider newInstance(Context context, AnalyticsStore analyticsStore, CoroutineDispatcher dispatcher) {
        return new LocalFileUidProvider(context, analyticsStore, dispatcher);
    }

    @Override
    public LocalFileUidProvider get() {
        // Nothing is lazy here, so every get resolves all three providers and builds a new
        // provider. A provider bound to the wrong type throws ClassCastException at its cast.
        return newInstance((Context) this.contextProvider.get(), (AnalyticsStore) this.analyticsStoreProvider.get(), (CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
