package com.ixtenix.felis.billing.core;

import dagger.internal.Factory;
import dagger.internal.Provider;

import provider.PreferencesProvider;

/**
 * Produces PurchaseGuardImpl rather than a type named after the factory. A new instance is built
 * on every get().
 */
public final class PurchaseObserverFactory implements Factory<PurchaseGuardImpl> {
    public final Provider<PurchaseNotifier> notifierProvider;

    public final Provider<PreferencesProvider> storeProvider;

    public PurchaseObserverFactory(Provider<PurchaseNotifier> notifierProvider,
            Provider<PreferencesProvider> storeProvider) {
        this.notifierProvider = notifierProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public PurchaseGuardImpl get() {
        return newInstance(notifierProvider.get(), dagger.internal.c_2.b(storeProvider));
    }

    public static PurchaseObserverFactory create(Provider<PurchaseNotifier> notifierProvider,
            Provider<PreferencesProvider> storeProvider) {
        return new PurchaseObserverFactory(notifierProvider, storeProvider);
    }

    public static PurchaseGuardImpl newInstance(PurchaseNotifier notifier,
            PreferencesProvider store) {
        return new PurchaseGuardImpl(notifier, store);
    }
}
