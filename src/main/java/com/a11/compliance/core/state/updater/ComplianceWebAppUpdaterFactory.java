package com.a11.compliance.core.state.updater;

import android.content.Context;

import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.analytics.Analytics;
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController;
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import java.io.File;

import dagger.internal.c_2;
import dagger.internal.d_2;

/**
 * Unlike the state updater factory, Context comes first here, and the File source is passed on
 * rather than read.
 */
public final class ComplianceWebAppUpdaterFactory implements d_2<ComplianceWebAppUpdater> {
    public final ea.a_2<Context> contextProvider;
    public final ea.a_2<Analytics> analyticsProvider;
    /**
     * Supplies PersistenceSerializer; storageProvider supplies PersistenceDataController.
     */
    public final ea.a_2<PersistenceSerializer> persistenceProvider;
    public final ea.a_2<NetworkingService> networkingProvider;
    public final ea.a_2<SharedPreferencesDataProvider> sharedPreferencesProvider;
    public final ea.a_2<PersistenceDataController> storageProvider;
    /**
     * Never read with get() here; it only goes through c_2.b in get() below.
     */
    public final ea.a_2<File> fileProvider;

    public ComplianceWebAppUpdaterFactory(ea.a_2<Context> provider, ea.a_2<Analytics> provider2, ea.a_2<PersistenceSerializer> provider3, ea.a_2<NetworkingService> provider4, ea.a_2<SharedPreferencesDataProvider> provider5, ea.a_2<PersistenceDataController> provider6, ea.a_2<File> provider7) {
        this.contextProvider = provider;
        this.analyticsProvider = provider2;
        this.persistenceProvider = provider3;
        this.networkingProvider = provider4;
        this.sharedPreferencesProvider = provider5;
        this.storageProvider = provider6;
        this.fileProvider = provider7;
    }

    public static ComplianceWebAppUpdaterFactory create(ea.a_2<Context> provider, ea.a_2<Analytics> provider2, ea.a_2<PersistenceSerializer> provider3, ea.a_2<NetworkingService> provider4, ea.a_2<SharedPreferencesDataProvider> provider5, ea.a_2<PersistenceDataController> provider6, ea.a_2<File> provider7) {
        return new ComplianceWebAppUpdaterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * The last parameter is a da.a_2<File>, not a File, so the updater receives a source for the
     * file rather than a value.
     */
    public static ComplianceWebAppUpdater newInstance(
            Context context,
            Analytics analyticsProvider,
            PersistenceSerializer persistenceProvider,
            NetworkingService networkingProvider,
            SharedPreferencesDataProvider sharedPreferencesProvider,
            PersistenceDataController storageProvider,
            da.a_2<File> fileProvider) {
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
     * wrapped by c_2.b instead of read.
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
                c_2.b(fileProvider));
    }
}
