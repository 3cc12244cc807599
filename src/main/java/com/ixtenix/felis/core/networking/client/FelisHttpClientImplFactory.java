/*
 * Assembles FelisHttpClientImpl from seven collaborators: a JSON parser, an EntryCache, a
 * StorageCache, the application state, a connectivity observer, the common query parameter source
 * and a coroutine dispatcher. create stores the providers, and get() resolves them and hands them
 * to newInstance, which calls the constructor in the same argument order. This factory keeps no
 * instance of its own. Whether clients share their caches and other collaborators therefore
 * depends on how those providers are scoped.
 */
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
 * none through DoubleCheck.lazy.
 */
public final class FelisHttpClientImplFactory implements Factory<FelisHttpClientImpl> {
    public final Provider<JsonParser> jsonParserProvider;
    /**
     * Supplies the EntryCache passed second, before the StorageCache.
     */
    public final Provider<EntryCache> requestCacheProvider;
    public final Provider<StorageCache> storageCacheProvider;
    public final Provider<ApplicationState> applicationStateProvider;
    public final Provider<ConnectivityObserver> connectivityObserverProvider;
    public final Provider<CommonQueryParamsProvider> queryParamsProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public FelisHttpClientImplFactory(Provider<JsonParser> jsonParserProvider, Provider<EntryCache> requestCacheProvider, Provider<StorageCache> storageCacheProvider, Provider<ApplicationState> applicationStateProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<CommonQueryParamsProvider> queryParamsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        this.jsonParserProvider = jsonParserProvider;
        this.requestCacheProvider = requestCacheProvider;
        this.storageCacheProvider = storageCacheProvider;
        this.applicationStateProvider = applicationStateProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * Stores the seven providers without calling any of them, so a dependency that cannot yet be
     * built fails only when get() runs.
     */
    public static FelisHttpClientImplFactory create(Provider<JsonParser> jsonParserProvider, Provider<EntryCache> requestCacheProvider, Provider<StorageCache> storageCacheProvider, Provider<ApplicationState> applicationStateProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<CommonQueryParamsProvider> queryParamsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        return new FelisHttpClientImplFactory(jsonParserProvider, requestCacheProvider, storageCacheProvider, applicationStateProvider, connectivityObserverProvider, queryParamsProvider, dispatcherProvider);
    }

    /**
     * Constructs from values that are already resolved and skips the providers; the EntryCache
     * appears here under the parameter name memoryCache and is still passed second.
     */
    public static FelisHttpClientImpl newInstance(JsonParser jsonParser, EntryCache memoryCache, StorageCache storageCache, ApplicationState applicationState, ConnectivityObserver connectivityObserver, CommonQueryParamsProvider commonQueryParamsProvider, CoroutineDispatcher coroutineDispatcher) {
        return new FelisHttpClientImpl(jsonParser, memoryCache, storageCache, applicationState, connectivityObserver, commonQueryParamsProvider, coroutineDispatcher);
    }

    @Override
    public FelisHttpClientImpl get() {
        // Providers are called left to right in constructor order, so the JsonParser is resolved
        // first and the dispatcher last; if one throws, the providers after it are not called.
        return newInstance(this.jsonParserProvider.get(), this.requestCacheProvider.get(), this.storageCacheProvider.get(), this.applicationStateProvider.get(), this.connectivityObserverProvider.get(), this.queryParamsProvider.get(), this.dispatcherProvider.get());
    }
}
