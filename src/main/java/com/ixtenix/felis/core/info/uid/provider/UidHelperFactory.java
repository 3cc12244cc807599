package com.ixtenix.felis.core.info.uid.provider;

import com.ixtenix.felis.core.analytics.AnalyticsStore;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import dagger.Lazy;

public final class UidHelperFactory implements Factory<PreferencesUidProvider> {
    public final Provider clientProvider;
    public final Provider analyticsStoreProvider;

    public UidHelperFactory(Provider provider, Provider provider2) {
        this.clientProvider = provider;
        this.analyticsStoreProvider = provider2;
    }

    public static UidHelperFactory create(Provider provider, Provider provider2) {
        return new UidHelperFactory(provider, provider2);
    }

    public static PreferencesUidProvider newInstance(Lazy preferencesProvider, AnalyticsStore analyticsStore) {
        return new PreferencesUidProvider(preferencesProvider, analyticsStore);
    }

    @Override
    public PreferencesUidProvider get() {
        // The client provider is wrapped in DoubleCheck.lazy, so it is resolved only when first
        // used and then reused. The analytics store is fetched immediately.
        return newInstance(DoubleCheck.lazy(this.clientProvider), (AnalyticsStore) this.analyticsStoreProvider.get());
    }
}
