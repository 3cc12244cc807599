/*
 * Builds UidRetrieverImpl objects from six injected providers by implementing Dagger's Factory
 * interface, so a component can call get() whenever it needs one. create only stores the
 * providers. get() resolves some of them, wraps others, and passes the results to newInstance,
 * which calls the constructor in the same argument order. No instance is kept here, so each get()
 * constructs a new UidRetrieverImpl.
 */
package com.ixtenix.felis.core.info.uid;

import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.info.uid.provider.LocalFileUidProvider;
import com.ixtenix.felis.core.info.uid.provider.PreferencesUidStorage;
import com.ixtenix.felis.core.info.uid.provider.UidProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class UidRetrieverImplFactory implements Factory<UidRetrieverImpl> {
    public final Provider<UidProvider[]> uidRetrieverProviderArray;
    public final Provider<PreferencesUidStorage> uidProviderFactory;
    public final Provider<LocalFileUidProvider> localFileUidProviderFactory;
    public final Provider<AnalyticsStore> analyticsProvider;
    /**
     * Supplies the CoroutineScope, which get() resolves at once and passes as the fifth
     * constructor argument.
     */
    public final Provider<CoroutineScope> ioDispatcherProvider;
    /**
     * Supplies the CoroutineDispatcher, which is matched to the sixth constructor parameter; the
     * field above holds the CoroutineScope.
     */
    public final Provider<CoroutineDispatcher> coroutineScopeProvider;

    public UidRetrieverImplFactory(Provider<UidProvider[]> provider, Provider<PreferencesUidStorage> provider2, Provider<LocalFileUidProvider> provider3, Provider<AnalyticsStore> provider4, Provider<CoroutineScope> provider5, Provider<CoroutineDispatcher> provider6) {
        this.uidRetrieverProviderArray = provider;
        this.uidProviderFactory = provider2;
        this.localFileUidProviderFactory = provider3;
        this.analyticsProvider = provider4;
        this.ioDispatcherProvider = provider5;
        this.coroutineScopeProvider = provider6;
    }

    /**
     * Only stores the providers and calls none of them, so a dependency is first built when get()
     * runs.
     */
    public static UidRetrieverImplFactory create(Provider<UidProvider[]> provider, Provider<PreferencesUidStorage> provider2, Provider<LocalFileUidProvider> provider3, Provider<AnalyticsStore> provider4, Provider<CoroutineScope> provider5, Provider<CoroutineDispatcher> provider6) {
        return new UidRetrieverImplFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    /**
     * Builds from values the caller has already obtained and skips the stored providers; get()
     * also goes through here, so both paths build the same way.
     */
    public static UidRetrieverImpl newInstance(javax.inject.Provider<UidProvider[]> provider, PreferencesUidStorage preferencesUidStorage, LocalFileUidProvider localFileUidProvider, AnalyticsStore analyticsStore, CoroutineScope coroutineScope, javax.inject.Provider<CoroutineDispatcher> provider2) {
        return new UidRetrieverImpl(provider, preferencesUidStorage, localFileUidProvider, analyticsStore, coroutineScope, provider2);
    }

    @Override
    public UidRetrieverImpl get() {
        // The provider array and the CoroutineDispatcher provider go through DoubleCheck.lazy instead of get(), so get() is
        // not called on them here; the other four are resolved on every call.
        return newInstance(DoubleCheck.lazy(this.uidRetrieverProviderArray), this.uidProviderFactory.get(), this.localFileUidProviderFactory.get(), this.analyticsProvider.get(), this.ioDispatcherProvider.get(), DoubleCheck.lazy(this.coroutineScopeProvider));
    }
}
