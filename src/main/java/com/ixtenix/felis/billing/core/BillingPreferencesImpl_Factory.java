/*
 * Supplies BillingPreferencesImpl to Dagger. It passes the dispatcher directly but gives
 * SharedPreferences only as a dagger.Lazy, so the preferences provider is not called while the
 * object is being built.
 */
package com.ixtenix.felis.billing.core;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BillingPreferencesImpl_Factory implements Factory<BillingPreferencesImpl> {
    public final Provider<CoroutineDispatcher> dispatcher;
    public final Provider<SharedPreferences> preferences;

    public BillingPreferencesImpl_Factory(Provider<SharedPreferences> preferences, Provider<CoroutineDispatcher> dispatcher) {
        this.preferences = preferences;
        this.dispatcher = dispatcher;
    }

    public static BillingPreferencesImpl_Factory create(Provider<SharedPreferences> preferences, Provider<CoroutineDispatcher> dispatcher) {
        return new BillingPreferencesImpl_Factory(preferences, dispatcher);
    }

    public static BillingPreferencesImpl newInstance(dagger.Lazy<SharedPreferences> preferences, CoroutineDispatcher dispatcher) {
        return new BillingPreferencesImpl(preferences, dispatcher);
    }

    @Override
    public BillingPreferencesImpl get() {
        // DoubleCheck.lazy wraps the provider so that its get() runs on the first Lazy.get() and
        // the result is cached for later calls. Each factory get() makes a new wrapper, so
        // separate instances do not share it.
        return newInstance(DoubleCheck.lazy(this.preferences), this.dispatcher.get());
    }
}
