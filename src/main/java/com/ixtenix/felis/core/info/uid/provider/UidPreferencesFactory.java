/*
 * Supplies PreferencesUidStorage objects to the dependency graph. create stores a
 * SharedPreferences provider and an AnalyticsApi provider, and each get() passes them through
 * newInstance to build a new storage object.
 */
package com.ixtenix.felis.core.info.uid.provider;

import android.content.SharedPreferences;

import com.ixtenix.felis.core.analytics.AnalyticsApi;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UidPreferencesFactory implements Factory<PreferencesUidStorage> {
    public final Provider<SharedPreferences> sharedPreferencesProvider;
    public final Provider<AnalyticsApi> analyticsProvider;

    public UidPreferencesFactory(Provider<SharedPreferences> provider, Provider<AnalyticsApi> provider2) {
        this.sharedPreferencesProvider = provider;
        this.analyticsProvider = provider2;
    }

    public static UidPreferencesFactory create(Provider<SharedPreferences> provider, Provider<AnalyticsApi> provider2) {
        return new UidPreferencesFactory(provider, provider2);
    }

    /**
     * Takes the SharedPreferences source as a provider, so the storage object decides when
     * preferences are first read; the AnalyticsApi arrives already resolved.
     */
    public static PreferencesUidStorage newInstance(javax.inject.Provider<SharedPreferences> provider, AnalyticsApi analyticsApi) {
        return new PreferencesUidStorage(provider, analyticsApi);
    }

    @Override
    public PreferencesUidStorage get() {
        // SharedPreferences goes through DoubleCheck.lazy rather than get(), so it is not read here;
        // only the analytics dependency is resolved immediately.
        return newInstance(DoubleCheck.lazy(this.sharedPreferencesProvider), this.analyticsProvider.get());
    }
}
