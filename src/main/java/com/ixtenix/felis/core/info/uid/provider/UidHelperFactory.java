/*
 * A dependency-injection factory for PreferencesUidProvider built from a preferences provider and
 * an analytics store provider. get wraps the first in a lazy and resolves the second, then passes
 * both to newInstance. newInstance calls the constructor and can also be called directly with
 * values already built.
 */
package com.ixtenix.felis.core.info.uid.provider;

import com.ixtenix.felis.core.analytics.AnalyticsStore;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import dagger.Lazy;

public final class UidHelperFactory implements Factory<PreferencesUidProvider> {
    public final Provider preferencesProvider;
    public final Provider analyticsStoreProvider;

    /**
     * The order is preferences, then analytics; create and newInstance use the same positions, and
     * a swap of these raw providers still compiles.
     */
    public UidHelperFactory(Provider preferencesProvider, Provider analyticsStoreProvider) {
        this.preferencesProvider = preferencesProvider;
        this.analyticsStoreProvider = analyticsStoreProvider;
    }

    public static UidHelperFactory create(Provider preferencesProvider, Provider analyticsStoreProvider) {
        return new UidHelperFactory(preferencesProvider, analyticsStoreProvider);
    }

    /**
     * Each call constructs a new provider, so whether preferences are shared depends on the Lazy
     * passed in.
     */
    public static PreferencesUidProvider newInstance(Lazy preferences, AnalyticsStore analyticsStore) {
        return new PreferencesUidProvider(preferences, analyticsStore);
    }

    @Override
    public PreferencesUidProvider get() {
        // The preferences provider is wrapped in DoubleCheck.lazy, so it is resolved only when
        // first used and then reused. The analytics store is fetched immediately.
        return newInstance(DoubleCheck.lazy(this.preferencesProvider), (AnalyticsStore) this.analyticsStoreProvider.get());
    }
}
