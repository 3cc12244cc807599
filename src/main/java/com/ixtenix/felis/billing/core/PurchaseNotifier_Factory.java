package com.ixtenix.felis.billing.core;

import dagger.internal.Factory;

import inject.Provider;

import kotlinx.coroutines.i0_2;

/**
 * Each get() builds a new PurchaseNotifier from the scope. Any sharing of one notifier must come
 * from how this factory's provider is scoped.
 */
public final class PurchaseNotifier_Factory implements Factory<PurchaseNotifier> {
    public final Provider<i0_2> scope;

    public PurchaseNotifier_Factory(Provider<i0_2> scope) {
        this.scope = scope;
    }

    public static PurchaseNotifier_Factory create(Provider<i0_2> scope) {
        return new PurchaseNotifier_Factory(scope);
    }

    public static PurchaseNotifier newInstance(i0_2 scope) {
        return new PurchaseNotifier(scope);
    }

    @Override
    public PurchaseNotifier get() {
        return newInstance(this.scope.get());
    }
}
