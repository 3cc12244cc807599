/*
 * Dagger factory that assembles a GlobalVendorListUpdater from analytics, a Context, networking,
 * shared preferences, a persistence controller, a serializer and a coroutine dispatcher. The
 * constructor and create only store the providers; get resolves all of them at once, in the
 * updater's constructor order, and returns a new updater each time.
 */
package com.a11.compliance.core.state.updater;

import android.content.Context;

import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.analytics.Analytics;
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController;
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds a GlobalVendorListUpdater from seven dependencies, including the CoroutineDispatcher dispatcher; no File
 * source is involved.
 */
public final class GlobalVendorListUpdaterFactory implements Factory<GlobalVendorListUpdater> {
    /**
     * Analytics comes first here, ahead of Context, unlike ComplianceWebAppUpdaterFactory which
     * starts with Context.
     */
    public final dagger.internal.Provider<Analytics> analyticsProvider;

    public final dagger.internal.Provider<Context> contextProvider;

    public final dagger.internal.Provider<NetworkingService> networkingProvider;

    public final dagger.internal.Provider<SharedPreferencesDataProvider> sharedPreferencesProvider;

    public final dagger.internal.Provider<PersistenceDataController> storageProvider;

    /**
     * Supplies PersistenceSerializer and is passed sixth, after the PersistenceDataController from
     * storageProvider.
     */
    public final dagger.internal.Provider<PersistenceSerializer> persistenceProvider;

    /**
     * The dispatcher is resolved in get, not deferred like the File source in
     * ComplianceWebAppUpdaterFactory, so each updater holds the dispatcher the provider returned
     * when it was built.
     */
    public final dagger.internal.Provider<CoroutineDispatcher> dispatcherProvider;

    /**
     * Unlike the other two updater factories, the serializer comes sixth after the controller;
     * since Provider types are invariant, passing these two in the other order does not compile.
     */
    public GlobalVendorListUpdaterFactory(dagger.internal.Provider<Analytics> provider, dagger.internal.Provider<Context> provider2, dagger.internal.Provider<NetworkingService> provider3, dagger.internal.Provider<SharedPreferencesDataProvider> provider4, dagger.internal.Provider<PersistenceDataController> provider5, dagger.internal.Provider<PersistenceSerializer> provider6, dagger.internal.Provider<CoroutineDispatcher> provider7) {
        this.analyticsProvider = provider;
        this.contextProvider = provider2;
        this.networkingProvider = provider3;
        this.sharedPreferencesProvider = provider4;
        this.storageProvider = provider5;
        this.persistenceProvider = provider6;
        this.dispatcherProvider = provider7;
    }

    public static GlobalVendorListUpdaterFactory create(dagger.internal.Provider<Analytics> provider, dagger.internal.Provider<Context> provider2, dagger.internal.Provider<NetworkingService> provider3, dagger.internal.Provider<SharedPreferencesDataProvider> provider4, dagger.internal.Provider<PersistenceDataController> provider5, dagger.internal.Provider<PersistenceSerializer> provider6, dagger.internal.Provider<CoroutineDispatcher> provider7) {
        return new GlobalVendorListUpdaterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * jsonParser2 receives the PersistenceSerializer; all parameters are plain values, so this
     * builds an updater without any provider.
     */
    public static GlobalVendorListUpdater newInstance(Analytics analytics, Context context, NetworkingService networkingService, SharedPreferencesDataProvider sharedPreferencesDataProvider, PersistenceDataController persistenceDataController, PersistenceSerializer jsonParser2, CoroutineDispatcher coroutineDispatcher) {
        return new GlobalVendorListUpdater(analytics, context, networkingService, sharedPreferencesDataProvider, persistenceDataController, jsonParser2, coroutineDispatcher);
    }

    @Override
    public GlobalVendorListUpdater get() {
        // Each call reads every provider once and builds a separate updater; whether the
        // underlying dependencies are shared depends on how those providers are scoped.
        return newInstance(analyticsProvider.get(), contextProvider.get(), networkingProvider.get(), sharedPreferencesProvider.get(), storageProvider.get(), persistenceProvider.get(), dispatcherProvider.get());
    }
}
