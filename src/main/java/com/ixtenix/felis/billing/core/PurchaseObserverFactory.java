/*
 * Dagger factory that builds PurchaseGuardImpl from a purchase notifier and shared preferences.
 * The notifier is fetched on each get, while the preferences provider is wrapped with
 * DoubleCheck.lazy, so it runs only when the guard first reads it and then reuses that value.
 */
package com.ixtenix.felis.billing.core;

import dagger.internal.Factory;
import dagger.internal.Provider;

import dagger.Lazy;

public final class PurchaseObserverFactory implements Factory<PurchaseGuardImpl> {
    public final Provider<PurchaseNotifier> notifierProvider;

    public final Provider<Lazy> sharedPreferencesProvider;

    public PurchaseObserverFactory(Provider<PurchaseNotifier> notifierProvider,
            Provider<Lazy> sharedPreferencesProvider) {
        this.notifierProvider = notifierProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public PurchaseGuardImpl get() {
        return newInstance(notifierProvider.get(), dagger.internal.DoubleCheck.lazy(sharedPreferencesProvider));
    }

    public static PurchaseObserverFactory create(Provider<PurchaseNotifier> notifierProvider,
            Provider<Lazy> sharedPreferencesProvider) {
        return new PurchaseObserverFactory(notifierProvider, sharedPreferencesProvider);
    }

    /**
     * Takes a ready notifier and a lazy handle, for callers that bypass providers.
     */
    public static PurchaseGuardImpl newInstance(PurchaseNotifier notifier,
            Lazy sharedPreferences) {
        return new PurchaseGuardImpl(notifier, sharedPreferences);
    }
}
