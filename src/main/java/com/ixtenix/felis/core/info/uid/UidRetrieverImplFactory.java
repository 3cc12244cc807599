package com.ixtenix.felis.core.info.uid;

import com.ixtenix.felis.core.analytics.AnalyticsApi;
import com.ixtenix.felis.core.info.uid.provider.LocalFileUidProvider;
import com.ixtenix.felis.core.info.uid.provider.PreferencesUidStorage;
import com.ixtenix.felis.core.info.uid.provider.UidProvider;

import dagger.internal.c_2;
import dagger.internal.d_2;

import ea.a_2;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.i0_2;

/**
 * Supplies a new UidRetrieverImpl on each get(); nothing is cached in this factory.
 */
public final class UidRetrieverImplFactory implements d_2<UidRetrieverImpl> {
    public final a_2<UidProvider[]> uidRetrieverProviderArray;
    /**
     * Despite its name, this field supplies the PreferencesUidStorage passed second to
     * UidRetrieverImpl.
     */
    public final a_2<PreferencesUidStorage> uidProviderFactory;
    public final a_2<LocalFileUidProvider> localFileUidProviderFactory;
    public final a_2<AnalyticsApi> analyticsProvider;
    public final a_2<i0_2> ioDispatcherProvider;
    public final a_2<e0_2> coroutineScopeProvider;

    public UidRetrieverImplFactory(a_2<UidProvider[]> provider, a_2<PreferencesUidStorage> provider2, a_2<LocalFileUidProvider> provider3, a_2<AnalyticsApi> provider4, a_2<i0_2> provider5, a_2<e0_2> provider6) {
        this.uidRetrieverProviderArray = provider;
        this.uidProviderFactory = provider2;
        this.localFileUidProviderFactory = provider3;
        this.analyticsProvider = provider4;
        this.ioDispatcherProvider = provider5;
        this.coroutineScopeProvider = provider6;
    }

    public static UidRetrieverImplFactory create(a_2<UidProvider[]> provider, a_2<PreferencesUidStorage> provider2, a_2<LocalFileUidProvider> provider3, a_2<AnalyticsApi> provider4, a_2<i0_2> provider5, a_2<e0_2> provider6) {
        return new UidRetrieverImplFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    public static UidRetrieverImpl newInstance(da.a_2<UidProvider[]> provider, PreferencesUidStorage preferencesUidStorage, LocalFileUidProvider localFileUidProvider, AnalyticsApi analyticsApi, i0_2 coroutineScope, da.a_2<e0_2> provider2) {
        return new UidRetrieverImpl(provider, preferencesUidStorage, localFileUidProvider, analyticsApi, coroutineScope, provider2);
    }

    @Override
    public UidRetrieverImpl get() {
        // The provider array and the e0_2 provider go through c_2.b instead of get(), so get() is
        // not called on them here; the other four are resolved on every call.
        return newInstance(c_2.b(this.uidRetrieverProviderArray), this.uidProviderFactory.get(), this.localFileUidProviderFactory.get(), this.analyticsProvider.get(), this.ioDispatcherProvider.get(), c_2.b(this.coroutineScopeProvider));
    }
}
