/*
 * Builds GlobalVendorListUpdater objects for Dagger from seven Providers, one of which supplies a
 * CoroutineDispatcher. The constructor and create just keep the Providers. get() resolves every
 * Provider at the moment it is called and passes the values to newInstance, which constructs a new
 * updater each time.
 */
package com.app.compliance.core.state.updater;

import android.content.Context;

import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.analytics.Analytics;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore;
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GlobalVendorListUpdaterFactory implements Factory<GlobalVendorListUpdater> {
    public final Provider<Analytics> analyticsProvider;

    public final Provider<Context> contextProvider;

    public final Provider<NetworkingService> networkingProvider;

    public final Provider<SharedPreferencesDataProvider> sharedPreferencesProvider;

    public final Provider<PersistenceDataStore> cacheProvider;

    public final Provider<PersistenceSerializer> persistenceProvider;

    public final Provider<CoroutineDispatcher> storageDispatcherProvider;

    /**
     * Stores the Providers unchanged; a null one is only noticed when get() calls it.
     */
    public GlobalVendorListUpdaterFactory(Provider<Analytics> analyticsProvider,
                                          Provider<Context> contextProvider,
                                          Provider<NetworkingService> networkingProvider,
                                          Provider<SharedPreferencesDataProvider> sharedPreferencesProvider,
                                          Provider<PersistenceDataStore> cacheProvider,
                                          Provider<PersistenceSerializer> persistenceProvider,
                                          Provider<CoroutineDispatcher> storageDispatcherProvider) {
        this.analyticsProvider = analyticsProvider;
        this.contextProvider = contextProvider;
        this.networkingProvider = networkingProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.cacheProvider = cacheProvider;
        this.persistenceProvider = persistenceProvider;
        this.storageDispatcherProvider = storageDispatcherProvider;
    }

    /**
     * Same result as the constructor; each call yields a separate factory.
     */
    public static GlobalVendorListUpdaterFactory create(
            Provider<Analytics> analyticsProvider,
            Provider<Context> contextProvider,
            Provider<NetworkingService> networkingProvider,
            Provider<SharedPreferencesDataProvider> sharedPreferencesProvider,
            Provider<PersistenceDataStore> cacheProvider,
            Provider<PersistenceSerializer> persistenceProvider,
            Provider<CoroutineDispatcher> storageDispatcherProvider) {
        return new GlobalVendorListUpdaterFactory(analyticsProvider, contextProvider, networkingProvider, sharedPreferencesProvider, cacheProvider, persistenceProvider, storageDispatcherProvider);
    }

    /**
     * Direct construction from values that are already resolved; the CoroutineDispatcher argument is passed on as
     * given.
     */
    public static GlobalVendorListUpdater newInstance(Analytics analytics, Context context,
                                                      NetworkingService networking,
                                                      SharedPreferencesDataProvider sharedPreferences,
                                                      PersistenceDataStore cache,
                                                      PersistenceSerializer persistence,
                                                      CoroutineDispatcher storageDispatcher) {
        return new GlobalVendorListUpdater(analytics, context, networking, sharedPreferences, cache, persistence, storageDispatcher);
    }

    @Override
    public GlobalVendorListUpdater get() {
        // Values are pulled left to right, analytics first and the dispatcher last, so if one
        // Provider throws, the ones after it are never called and no updater is built.
        return newInstance(analyticsProvider.get(), contextProvider.get(), networkingProvider.get(), sharedPreferencesProvider.get(), cacheProvider.get(), persistenceProvider.get(), storageDispatcherProvider.get());
    }
}
