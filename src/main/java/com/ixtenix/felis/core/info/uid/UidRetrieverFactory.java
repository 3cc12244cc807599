package com.ixtenix.felis.core.info.uid;

import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.info.uid.provider.LocalFileUidProvider;
import com.ixtenix.felis.core.info.uid.provider.PreferencesUidProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import dagger.Lazy;

public final class UidRetrieverFactory implements Factory<UidRetrieverImpl> {
    public final Provider applicationProvider;
    public final Provider analyticsProvider;
    public final Provider dispatcherProvider;
    public final Provider fileUidProviderProvider;
    public final Provider scopeProvider;
    public final Provider uidHelperProvider;

    /**
     * Arguments are stored by position, not by name. The second is the uid helper, the third the
     * file provider, the fifth the scope and the sixth the dispatcher. The create method and the
     * graph must pass them in this order.
     */
    public UidRetrieverFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
        this.applicationProvider = provider;
        this.uidHelperProvider = provider2;
        this.fileUidProviderProvider = provider3;
        this.analyticsProvider = provider4;
        this.scopeProvider = provider5;
        this.dispatcherProvider = provider6;
    }

    public static UidRetrieverFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
        return new UidRetrieverFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    public static UidRetrieverImpl newInstance(Lazy preferencesProvider, PreferencesUidProvider preferencesUidProvider, LocalFileUidProvider localFileUidProvider, AnalyticsStore analyticsStore, CoroutineScope scope, Lazy preferencesProvider2) {
        return new UidRetrieverImpl(preferencesProvider, preferencesUidProvider, localFileUidProvider, analyticsStore, scope, preferencesProvider2);
    }

    @Override
    public UidRetrieverImpl get() {
        // The application and dispatcher providers go in as DoubleCheck lazies, so each is
        // resolved only on first use and then reused. The other four are fetched immediately.
        // Every call builds a new UidRetrieverImpl.
        return newInstance(DoubleCheck.lazy(this.applicationProvider), (PreferencesUidProvider) this.uidHelperProvider.get(), (LocalFileUidProvider) this.fileUidProviderProvider.get(), (AnalyticsStore) this.analyticsProvider.get(), (CoroutineScope) this.scopeProvider.get(), DoubleCheck.lazy(this.dispatcherProvider));
    }
}
