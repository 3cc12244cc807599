/*
 * Supplies PurchaseNotifier with a CoroutineScope read from its provider at get() time. Each call
 * to get() creates a new notifier and requests the scope again.
 */
package com.ixtenix.felis.billing.core;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PurchaseNotifier_Factory implements Factory<PurchaseNotifier> {
    public final Provider<CoroutineScope> scope;

    public PurchaseNotifier_Factory(Provider<CoroutineScope> scope) {
        this.scope = scope;
    }

    public static PurchaseNotifier_Factory create(Provider<CoroutineScope> scope) {
        return new PurchaseNotifier_Factory(scope);
    }

    public static PurchaseNotifier newInstance(CoroutineScope scope) {
        return new PurchaseNotifier(scope);
    }

    @Override
    public PurchaseNotifier get() {
        return newInstance(this.scope.get());
    }
}
