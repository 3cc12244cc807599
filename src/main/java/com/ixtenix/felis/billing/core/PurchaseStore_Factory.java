/*
 * Supplies PurchaseStore with a PurchaseNotifier resolved at once and SharedPreferences wrapped in
 * a dagger.Lazy, so the preferences provider runs only when PurchaseStore first reads them.
 */
package com.ixtenix.felis.billing.core;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseStore_Factory implements Factory<PurchaseStore> {
    public final Provider<SharedPreferences> preferences;
    public final Provider<PurchaseNotifier> notifier;

    public PurchaseStore_Factory(Provider<PurchaseNotifier> notifier, Provider<SharedPreferences> preferences) {
        this.notifier = notifier;
        this.preferences = preferences;
    }

    public static PurchaseStore_Factory create(Provider<PurchaseNotifier> notifier, Provider<SharedPreferences> preferences) {
        return new PurchaseStore_Factory(notifier, preferences);
    }

    public static PurchaseStore newInstance(PurchaseNotifier notifier, dagger.Lazy<SharedPreferences> preferences) {
        return new PurchaseStore(notifier, preferences);
    }

    @Override
    public PurchaseStore get() {
        // The notifier provider is called before the lazy wrapper is made. The preferences
        // provider is not touched during get() at all.
        return newInstance(this.notifier.get(), DoubleCheck.lazy(this.preferences));
    }
}
