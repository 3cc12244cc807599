/*
 * Dagger factory that builds PurchaseNotifier from a single coroutine scope; get fetches the scope
 * and creates a new notifier on each call, create wraps a provider, and newInstance takes the
 * scope directly.
 */
package com.ixtenix.felis.billing.core;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PurchaseNotifierFactory implements Factory<PurchaseNotifier> {
    public final Provider<CoroutineScope> scopeProvider;

    public PurchaseNotifierFactory(Provider<CoroutineScope> scopeProvider) {
        this.scopeProvider = scopeProvider;
    }

    @Override
    public PurchaseNotifier get() {
        return newInstance(scopeProvider.get());
    }

    public static PurchaseNotifierFactory create(Provider<CoroutineScope> scopeProvider) {
        return new PurchaseNotifierFactory(scopeProvider);
    }

    public static PurchaseNotifier newInstance(CoroutineScope scope) {
        return new PurchaseNotifier(scope);
    }
}
