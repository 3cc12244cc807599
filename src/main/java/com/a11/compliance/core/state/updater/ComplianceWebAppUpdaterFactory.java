/*
 * Dagger factory for ComplianceWebAppUpdater that combines a Context, analytics, serialization,
 * networking, shared-preferences and persistence-controller dependencies with a File source.
 * create and the constructor only store the seven providers; get resolves six of them immediately
 * and hands over the seventh as a dagger.Lazy. Because DoubleCheck.lazy builds a new wrapper per
 * call, each updater resolves the File at most once, on its own first request, and later requests
 * on that Lazy return the cached value.
 */
package com.a11.compliance.core.state.updater;

import android.content.Context;

import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.analytics.Analytics;
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController;
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import java.io.File;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

public final class ComplianceWebAppUpdaterFactory implements Factory<ComplianceWebAppUpdater> {
    /**
     * Context comes first in this factory's argument order, whereas ComplianceStateUpdaterFactory
     * takes it last.
     */
    public final dagger.internal.Provider<Context> contextProvider;
    public final dagger.internal.Provider<Analytics> analyticsProvider;
    /**
     * Supplies PersistenceSerializer; storageProvider supplies PersistenceDataController.
     */
    public final dagger.internal.Provider<PersistenceSerializer> persistenceProvider;
    public final dagger.internal.Provider<NetworkingService> networkingProvider;
    public final dagger.internal.Provider<SharedPreferencesDataProvider> sharedPreferencesProvider;
    public final dagger.internal.Provider<PersistenceDataController> storageProvider;
    /**
     * Never read with get() here; it only goes through DoubleCheck.lazy in get() below.
     */
    public final dagger.internal.Provider<File> fileProvider;

    /**
     * Each providerN is stored in declaration order; the seven Provider types are distinct, so
     * swapped arguments fail to compile.
     */
    public ComplianceWebAppUpdaterFactory(dagger.internal.Provider<Context> provider, dagger.internal.Provider<Analytics> provider2, dagger.internal.Provider<PersistenceSerializer> provider3, dagger.internal.Provider<NetworkingService> provider4, dagger.internal.Provider<SharedPreferencesDataProvider> provider5, dagger.internal.Provider<PersistenceDataController> provider6, dagger.internal.Provider<File> provider7) {
        this.contextProvider = provider;
        this.analyticsProvider = provider2;
        this.persistenceProvider = provider3;
        this.networkingProvider = provider4;
        this.sharedPreferencesProvider = provider5;
        this.storageProvider = provider6;
        this.fileProvider = provider7;
    }

    /**
     * create only forwards to the constructor and keeps no cache, so each call yields a separate
     * factory holding the given providers.
     */
    public static ComplianceWebAppUpdaterFactory create(dagger.internal.Provider<Context> provider, dagger.internal.Provider<Analytics> provider2, dagger.internal.Provider<PersistenceSerializer> provider3, dagger.internal.Provider<NetworkingService> provider4, dagger.internal.Provider<SharedPreferencesDataProvider> provider5, dagger.internal.Provider<PersistenceDataController> provider6, dagger.internal.Provider<File> provider7) {
        return new ComplianceWebAppUpdaterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * The last parameter is a Lazy<File>, not a File, so the updater receives a source for the
     * file rather than a value.
     */
    public static ComplianceWebAppUpdater newInstance(
            Context context,
            Analytics analyticsProvider,
            PersistenceSerializer persistenceProvider,
            NetworkingService networkingProvider,
            SharedPreferencesDataProvider sharedPreferencesProvider,
            PersistenceDataController storageProvider,
            dagger.Lazy<File> fileProvider) {
        // The Lazy is passed through unchanged, so any failure of the File provider surfaces
        // later, when the updater first calls get on it, not while the updater is being built.
        return new ComplianceWebAppUpdater(
                context,
                analyticsProvider,
                persistenceProvider,
                networkingProvider,
                sharedPreferencesProvider,
                storageProvider,
                fileProvider);
    }

    /**
     * Six dependencies are read on each call and a new updater is returned; the File source is
     * wrapped by DoubleCheck.lazy instead of read.
     */
    @Override
    public ComplianceWebAppUpdater get() {
        return newInstance(
                contextProvider.get(),
                analyticsProvider.get(),
                persistenceProvider.get(),
                networkingProvider.get(),
                sharedPreferencesProvider.get(),
                storageProvider.get(),
                DoubleCheck.lazy(fileProvider));
    }
}
