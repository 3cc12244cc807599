package com.ixtenix.felis.core.analytics.tracker.external;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import dagger.Lazy;

import javax.inject.Provider;

public final class SharedPrefsStoreFactory implements Factory<SharedPreferencesVideoCounter> {

    public final Provider<SharedPreferences> preferencesProvider;

    public SharedPrefsStoreFactory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static SharedPrefsStoreFactory create(Provider<SharedPreferences> preferencesProvider) {
        return new SharedPrefsStoreFactory(preferencesProvider);
    }

    public static SharedPreferencesVideoCounter newInstance(Lazy<SharedPreferences> preferencesProvider) {
        return new SharedPreferencesVideoCounter(preferencesProvider);
    }

    @Override
    public SharedPreferencesVideoCounter get() {
        // The video counter takes a Lazy of the preferences, so the provider goes through
        // DoubleCheck.lazy and is not read at construction time. Each get() builds a new counter.
        return newInstance(DoubleCheck.lazy(this.preferencesProvider));
    }
}
