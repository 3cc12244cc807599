package com.ixtenix.felis.billing.core;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import inject.Provider;

import kotlinx.coroutines.e0_2;

/**
 * The dispatcher is resolved at once, while the preferences are resolved lazily.
 */
public final class BillingPreferencesImpl_Factory implements Factory<BillingPreferencesImpl> {
    public final Provider<e0_2> dispatcher;
    public final Provider<SharedPreferences> preferences;

    public BillingPreferencesImpl_Factory(Provider<SharedPreferences> preferences, Provider<e0_2> dispatcher) {
        this.preferences = preferences;
        this.dispatcher = dispatcher;
    }

    public static BillingPreferencesImpl_Factory create(Provider<SharedPreferences> preferences, Provider<e0_2> dispatcher) {
        return new BillingPreferencesImpl_Factory(preferences, dispatcher);
    }

    public static BillingPreferencesImpl newInstance(lazy.Provider<SharedPreferences> preferences, e0_2 dispatcher) {
        return new BillingPreferencesImpl(preferences, dispatcher);
    }

    @Override
    public BillingPreferencesImpl get() {
        // DoubleCheck.lazy reads the SharedPreferences provider on the first get() and returns the
        // same cached value on every later call.
        return newInstance(DoubleCheck.lazy(this.preferences), this.dispatcher.get());
    }
}
