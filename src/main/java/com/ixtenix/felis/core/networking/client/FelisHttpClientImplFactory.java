package com.ixtenix.felis.core.networking.client;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.cache.EntryCache;
import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.lifecycle.ApplicationState;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds a new client on every get(); all seven dependencies are resolved with get() at call time,
 * none through c_2.b.
 */
public final class FelisHttpClientImplFactory implements Factory<FelisHttpClientImpl> {
    public final Provider<JsonParser> jsonParserProvider;
    /**
     * Supplies the EntryCache passed second, before the StorageCache.
     */
    public final Provider<EntryCache> requestCacheProvider;
    public final Provider<StorageCache> storageCacheProvider;
    /**
     * Named networkStatusProvider, but it supplies the ApplicationState, fourth in the
     * constructor.
     */
    public final Provider<ApplicationState> networkStatusProvider;
    public final Provider<ConnectivityObserver> connectivityObserverProvider;
    public final Provider<CommonQueryParamsProvider> queryParamsProvider;
    public final Provider<CoroutineDispatcher> coroutineScopeProvider;

    public FelisHttpClientImplFactory(Provider<JsonParser> provider, Provider<EntryCache> provider2, Provider<StorageCache> provider3, Provider<ApplicationState> provider4, Provider<ConnectivityObserver> provider5, Provider<CommonQueryParamsProvider> provider6, Provider<CoroutineDispatcher> provider7) {
        this.jsonParserProvider = provider;
        this.requestCacheProvider = provider2;
        this.storageCacheProvider = provider3;
        this.networkStatusProvider = provider4;
        this.connectivityObserverProvider = provider5;
        this.queryParamsProvider = provider6;
        this.coroutineScopeProvider = provider7;
    }

    public static FelisHttpClientImplFactory create(Provider<JsonParser> provider, Provider<EntryCache> provider2, Provider<StorageCache> provider3, Provider<ApplicationState> provider4, Provider<ConnectivityObserver> provider5, Provider<CommonQueryParamsProvider> provider6, Provider<CoroutineDispatcher> provider7) {
        return new FelisHttpClientImplFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    public static FelisHttpClientImpl newInstance(JsonParser jsonParser, EntryCache memoryCache, StorageCache storageCache, ApplicationState lifecycleProvider, ConnectivityObserver connectivityObserver, CommonQueryParamsProvider commonQueryParamsProvider, CoroutineDispatcher coroutineDispatcher) {
        return new FelisHttpClientImpl(jsonParser, memoryCache, storageCache, lifecycleProvider, connectivityObserver, commonQueryParamsProvider, coroutineDispatcher);
    }

    @Override
    public FelisHttpClientImpl get() {
        // The seven parameter types are all distinct, so a misordered argument fails to compile
        // rather than silently swapping dependencies.
        return newInstance(this.jsonParserProvider.get(), this.requestCacheProvider.get(), this.storageCacheProvider.get(), this.networkStatusProvider.get(), this.connectivityObserverProvider.get(), this.queryParamsProvider.get(), this.coroutineScopeProvider.get());
    }
}
