package com.ixtenix.felis.core.info.uid.provider;

import android.content.SharedPreferences;

import com.ixtenix.felis.core.analytics.AnalyticsApi;

import dagger.internal.c_2;
import dagger.internal.d_2;

import ea.a_2;

/**
 * Produces PreferencesUidStorage, not a type named after the factory.
 */
public final class UidPreferencesFactory implements d_2<PreferencesUidStorage> {
    public final a_2<SharedPreferences> sharedPreferencesProvider;
    public final a_2<AnalyticsApi> analyticsProvider;

    public UidPreferencesFactory(a_2<SharedPreferences> provider, a_2<AnalyticsApi> provider2) {
        this.sharedPreferencesProvider = provider;
        this.analyticsProvider = provider2;
    }

    public static UidPreferencesFactory create(a_2<SharedPreferences> provider, a_2<AnalyticsApi> provider2) {
        return new UidPreferencesFactory(provider, provider2);
    }

    public static PreferencesUidStorage newInstance(da.a_2<SharedPreferences> provider, AnalyticsApi analyticsApi) {
        return new PreferencesUidStorage(provider, analyticsApi);
    }

    @Override
    public PreferencesUidStorage get() {
        // SharedPreferences goes through c_2.b rather than get(), so it is not read here; only the
        // analytics dependency is resolved immediately.
        return newInstance(c_2.b(this.sharedPreferencesProvider), this.analyticsProvider.get());
    }
}
