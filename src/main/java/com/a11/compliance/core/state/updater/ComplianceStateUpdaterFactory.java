/*
 * Dagger factory that builds a ComplianceStateUpdater from eight dependencies: analytics, a
 * serializer, networking, shared preferences, a persistence controller, an elapsed-time checker, a
 * preference-collector controller and a Context. create and the constructor only store the
 * providers; get resolves every one of them at once and passes them to newInstance in the
 * updater's constructor order. Unlike ComplianceWebAppUpdaterFactory, nothing here is deferred
 * through a Lazy.
 */
package com.a11.compliance.core.state.updater;

import android.content.Context;

import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.analytics.Analytics;
import com.evvavex.core.collector.PreferenceCollectorController;
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController;
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import dagger.internal.Factory;

public final class ComplianceStateUpdaterFactory implements Factory<ComplianceStateUpdater> {
    public final dagger.internal.Provider<Analytics> analyticsProvider;
    /**
     * Supplies PersistenceSerializer; storageProvider is the one that supplies PersistenceDataController.
     */
    public final dagger.internal.Provider<PersistenceSerializer> persistenceProvider;
    public final dagger.internal.Provider<NetworkingService> networkingProvider;
    public final dagger.internal.Provider<SharedPreferencesDataProvider> sharedPreferencesProvider;
    public final dagger.internal.Provider<PersistenceDataController> storageProvider;
    /**
     * Supplies the ElapsedTimeChecker, which is passed sixth to the updater.
     */
    public final dagger.internal.Provider<ElapsedTimeChecker> rendererProvider;
    public final dagger.internal.Provider<PreferenceCollectorController> preferenceCollectorProvider;
    /**
     * Context is passed last here, whereas ComplianceWebAppUpdaterFactory takes it first.
     */
    public final dagger.internal.Provider<Context> contextProvider;

    /**
     * providerN goes into the Nth field in declaration order, and create and newInstance keep that
     * same order; since all eight Provider types differ and generic types are invariant, swapping
     * two arguments fails to compile instead of silently mismatching.
     */
    public ComplianceStateUpdaterFactory(
            dagger.internal.Provider<Analytics> provider,
            dagger.internal.Provider<PersistenceSerializer> provider2,
            dagger.internal.Provider<NetworkingService> provider3,
            dagger.internal.Provider<SharedPreferencesDataProvider> provider4,
            dagger.internal.Provider<PersistenceDataController> provider5,
            dagger.internal.Provider<ElapsedTimeChecker> provider6,
            dagger.internal.Provider<PreferenceCollectorController> provider7,
            dagger.internal.Provider<Context> provider8) {
        this.analyticsProvider = provider;
        this.persistenceProvider = provider2;
        this.networkingProvider = provider3;
        this.sharedPreferencesProvider = provider4;
        this.storageProvider = provider5;
        this.rendererProvider = provider6;
        this.preferenceCollectorProvider = provider7;
        this.contextProvider = provider8;
    }

    public static ComplianceStateUpdaterFactory create(
            dagger.internal.Provider<Analytics> provider,
            dagger.internal.Provider<PersistenceSerializer> provider2,
            dagger.internal.Provider<NetworkingService> provider3,
            dagger.internal.Provider<SharedPreferencesDataProvider> provider4,
            dagger.internal.Provider<PersistenceDataController> provider5,
            dagger.internal.Provider<ElapsedTimeChecker> provider6,
            dagger.internal.Provider<PreferenceCollectorController> provider7,
            dagger.internal.Provider<Context> provider8) {
        return new ComplianceStateUpdaterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    /**
     * Parameters named with Provider hold resolved instances, not providers, so this builds an
     * updater directly from values without going through any provider.
     */
    public static ComplianceStateUpdater newInstance(
            Analytics analyticsProvider,
            PersistenceSerializer persistenceProvider,
            NetworkingService networkingProvider,
            SharedPreferencesDataProvider sharedPreferencesProvider,
            PersistenceDataController storageProvider,
            ElapsedTimeChecker rendererProvider,
            PreferenceCollectorController preferenceCollectorProvider,
            Context contextProvider) {
        return new ComplianceStateUpdater(
                analyticsProvider,
                persistenceProvider,
                networkingProvider,
                sharedPreferencesProvider,
                storageProvider,
                rendererProvider,
                preferenceCollectorProvider,
                contextProvider);
    }

    @Override
    public ComplianceStateUpdater get() {
        // All eight providers are read on every call and a new updater is returned each time;
        // whether those dependencies are shared between updaters depends on how each provider is
        // scoped.
        return newInstance(
                analyticsProvider.get(),
                persistenceProvider.get(),
                networkingProvider.get(),
                sharedPreferencesProvider.get(),
                storageProvider.get(),
                rendererProvider.get(),
                preferenceCollectorProvider.get(),
                contextProvider.get());
    }
}
