/*
 * Dagger factory that builds BillingPreferencesImpl from a shared-preferences provider and a
 * dispatcher provider. get fetches the dispatcher on each call and wraps the preferences provider
 * in a lazy handle. create and newInstance offer the same construction without first holding a
 * factory instance.
 */
package com.ixtenix.felis.billing.core;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.Lazy;

public final class BillingPreferencesFactory implements Factory<BillingPreferencesImpl> {
    public final Provider<Lazy> sharedPreferencesProvider;

    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public BillingPreferencesFactory(Provider<Lazy> sharedPreferencesProvider,
            Provider<CoroutineDispatcher> dispatcherProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public BillingPreferencesImpl get() {
        // DoubleCheck.lazy runs the provider only on first use and then caches that value, so
        // preferences are not built along with the object; each get still returns a new instance.
        return newInstance(dagger.internal.DoubleCheck.lazy(sharedPreferencesProvider), dispatcherProvider.get());
    }

    public static BillingPreferencesFactory create(Provider<Lazy> sharedPreferencesProvider,
            Provider<CoroutineDispatcher> dispatcherProvider) {
        return new BillingPreferencesFactory(sharedPreferencesProvider, dispatcherProvider);
    }

    public static BillingPreferencesImpl newInstance(Lazy sharedPreferences,
            CoroutineDispatcher dispatcher) {
        return new BillingPreferencesImpl(sharedPreferences, dispatcher);
    }
}
