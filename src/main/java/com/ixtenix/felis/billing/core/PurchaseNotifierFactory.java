package com.ixtenix.felis.billing.core;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.i0_2;

/**
 * Not cached: every get() builds a new PurchaseNotifier with the scope resolved at that call.
 */
public final class PurchaseNotifierFactory implements Factory<PurchaseNotifier> {
    public final Provider<i0_2> scopeProvider;

    public PurchaseNotifierFactory(Provider<i0_2> scopeProvider) {
        this.scopeProvider = scopeProvider;
    }

    @Override
    public PurchaseNotifier get() {
        return newInstance(scopeProvider.get());
    }

    public static PurchaseNotifierFactory create(Provider<i0_2> scopeProvider) {
        return new PurchaseNotifierFactory(scopeProvider);
    }

    public static PurchaseNotifier newInstance(i0_2 scope) {
        return new PurchaseNotifier(scope);
    }
}
