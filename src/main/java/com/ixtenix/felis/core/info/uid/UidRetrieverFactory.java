/*
 * A dependency-injection factory that builds a UidRetrieverImpl from six providers held as raw
 * references. The static create only stores the providers. Each get call resolves four of them at
 * once, wraps the retrieve chain and dispatcher as lazies, and hands all six to newInstance.
 * newInstance just calls the constructor, so code that already has built values can skip the
 * providers entirely.
 */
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
    public final Provider retrieveChainProvider;
    public final Provider analyticsProvider;
    public final Provider dispatcherProvider;
    public final Provider fileUidProviderProvider;
    public final Provider scopeProvider;
    public final Provider uidHelperProvider;

    /**
     * The parameter order here differs from the field order and must match create. The providers
     * are raw, so swapping two still compiles. A swap among the four cast ones fails with
     * ClassCastException in get, while the two lazies are never cast there and would not be
     * caught.
     */
    public UidRetrieverFactory(Provider retrieveChainProvider, Provider uidHelperProvider, Provider fileUidProviderProvider, Provider analyticsProvider, Provider scopeProvider, Provider dispatcherProvider) {
        this.retrieveChainProvider = retrieveChainProvider;
        this.uidHelperProvider = uidHelperProvider;
        this.fileUidProviderProvider = fileUidProviderProvider;
        this.analyticsProvider = analyticsProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static UidRetrieverFactory create(Provider retrieveChainProvider, Provider uidHelperProvider, Provider fileUidProviderProvider, Provider analyticsProvider, Provider scopeProvider, Provider dispatcherProvider) {
        return new UidRetrieverFactory(retrieveChainProvider, uidHelperProvider, fileUidProviderProvider, analyticsProvider, scopeProvider, dispatcherProvider);
    }

    /**
     * Takes already-resolved values, so nothing is cast or wrapped here. The Lazy arguments decide
     * whether the chain and the dispatcher are shared or rebuilt.
     */
    public static UidRetrieverImpl newInstance(Lazy retrieveChain, PreferencesUidProvider preferencesUidProvider, LocalFileUidProvider localFileUidProvider, AnalyticsStore analyticsStore, CoroutineScope scope, Lazy mainDispatcher) {
        return new UidRetrieverImpl(retrieveChain, preferencesUidProvider, localFileUidProvider, analyticsStore, scope, mainDispatcher);
    }

    /**
     * Raw providers return Object, so each cast in get is where a wrong binding type first
     * surfaces.
     */
    @Override
    public UidRetrieverImpl get() {
        // The retrieve chain and dispatcher providers go in as DoubleCheck lazies, so each is
        // resolved only on first use and then reused. The other four are fetched immediately.
        // Every call builds a new UidRetrieverImpl.
        return newInstance(DoubleCheck.lazy(this.retrieveChainProvider), (PreferencesUidProvider) this.uidHelperProvider.get(), (LocalFileUidProvider) this.fileUidProviderProvider.get(), (AnalyticsStore) this.analyticsProvider.get(), (CoroutineScope) this.scopeProvider.get(), DoubleCheck.lazy(this.dispatcherProvider));
    }
}
