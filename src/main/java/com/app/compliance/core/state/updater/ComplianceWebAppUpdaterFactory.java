/*
 * Builds ComplianceWebAppUpdater objects for Dagger from seven Providers. get() resolves six of
 * them at once, starting with context, wraps the seventh, the internal storage path, in a Dagger
 * Lazy, and hands everything to newInstance, which constructs a new updater. The path Provider is
 * a raw type, so the type of value it yields is not checked here.
 */
package com.app.compliance.core.state.updater;

import android.content.Context;

import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.analytics.Analytics;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore;
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ComplianceWebAppUpdaterFactory implements Factory<ComplianceWebAppUpdater> {
    public final Provider<Context> contextProvider;

    public final Provider<Analytics> analyticsProvider;

    public final Provider<PersistenceSerializer> persistenceProvider;

    public final Provider<NetworkingService> networkingProvider;

    public final Provider<SharedPreferencesDataProvider> sharedPreferencesProvider;

    public final Provider<PersistenceDataStore> cacheProvider;

    /**
     * Raw Provider whose value type is unchecked; the updater only ever receives it through a
     * Lazy.
     */
    public final Provider internalStoragePathProvider;

    /**
     * Only stores the seven Providers; none of them is called until get() runs.
     */
    public ComplianceWebAppUpdaterFactory(Provider<Context> contextProvider,
                                          Provider<Analytics> analyticsProvider,
                                          Provider<PersistenceSerializer> persistenceProvider,
                                          Provider<NetworkingService> networkingProvider,
                                          Provider<SharedPreferencesDataProvider> sharedPreferencesProvider,
                                          Provider<PersistenceDataStore> cacheProvider,
                                          Provider internalStoragePathProvider) {
        this.contextProvider = contextProvider;
        this.analyticsProvider = analyticsProvider;
        this.persistenceProvider = persistenceProvider;
        this.networkingProvider = networkingProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.cacheProvider = cacheProvider;
        this.internalStoragePathProvider = internalStoragePathProvider;
    }

    public static ComplianceWebAppUpdaterFactory create(
            Provider<Context> contextProvider,
            Provider<Analytics> analyticsProvider,
            Provider<PersistenceSerializer> persistenceProvider,
            Provider<NetworkingService> networkingProvider,
            Provider<SharedPreferencesDataProvider> sharedPreferencesProvider,
            Provider<PersistenceDataStore> cacheProvider,
            Provider internalStoragePathProvider) {
        // Same result as the constructor; each call yields a separate factory.
        return new ComplianceWebAppUpdaterFactory(contextProvider, analyticsProvider, persistenceProvider, networkingProvider, sharedPreferencesProvider, cacheProvider, internalStoragePathProvider);
    }

    /**
     * Takes a Lazy rather than a resolved value, so the internal storage path is not resolved
     * when the updater is created.
     */
    public static ComplianceWebAppUpdater newInstance(Context context, Analytics analytics,
                                                      PersistenceSerializer persistence,
                                                      NetworkingService networking,
                                                      SharedPreferencesDataProvider sharedPreferences,
                                                      PersistenceDataStore cache,
                                                      Lazy internalStoragePath) {
        return new ComplianceWebAppUpdater(context, analytics, persistence, networking, sharedPreferences, cache, internalStoragePath);
    }

    @Override
    public ComplianceWebAppUpdater get() {
        // DoubleCheck.lazy defers calling the path Provider until the Lazy is first asked for its
        // value, then caches that value for later calls; the other six Providers are called right
        // here, left to right.
        return newInstance(contextProvider.get(), analyticsProvider.get(), persistenceProvider.get(), networkingProvider.get(), sharedPreferencesProvider.get(), cacheProvider.get(), DoubleCheck.lazy(internalStoragePathProvider));
    }
}
