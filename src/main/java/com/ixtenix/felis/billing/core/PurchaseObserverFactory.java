package com.ixtenix.felis.billing.core;

import dagger.internal.Factory;
import dagger.internal.Provider;

import dagger.Lazy;

/**
 * Produces PurchaseGuardImpl rather than a type named after the factory. A new instance is built
 * on every get().
 */
public final class PurchaseObserverFactory implements Factory<PurchaseGuardImpl> {
    public final Provider<PurchaseNotifier> notifierProvider;

    public final Provider<Lazy> storeProvider;

    public PurchaseObserverFactory(Provider<PurchaseNotifier> notifierProvider,
            Provider<Lazy> storeProvider) {
        this.notifierProvider = notifierProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public PurchaseGuardImpl get() {
        return newInstance(notifierProvider.get(), dagger.internal.DoubleCheck.lazy(storeProvider));
    }

    public static PurchaseObserverFactory create(Provider<PurchaseNotifier> notifierProvider,
            Provider<Lazy> storeProvider) {
        return new PurchaseObserverFactory(notifierProvider, storeProvider);
    }

    public static PurchaseGuardImpl newInstance(PurchaseNotifier notifier,
            Lazy store) {
        return new PurchaseGuardImpl(notifier, store);
    }
}
