/*
 * Builds ComplianceStateUpdater objects for Dagger from eight Providers kept in final fields. The
 * constructor and create only store the Providers, so nothing is resolved until get() runs. get()
 * then asks each Provider for a value and passes the values through newInstance, which always
 * constructs a new updater; whether those values are shared between updaters depends on the
 * Providers.
 */
package com.app.compliance.core.state.updater;

import android.content.Context;

import com.a11.compliance.api.service.networking.NetworkingService;
import com.a11.compliance.core.analytics.Analytics;
import com.a11.compliance.core.collector.PreferenceCollectorController;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore;
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ComplianceStateUpdaterFactory implements Factory<ComplianceStateUpdater> {
    public final Provider<Analytics> analyticsProvider;

    public final Provider<PersistenceSerializer> persistenceProvider;

    public final Provider<NetworkingService> networkingProvider;

    public final Provider<SharedPreferencesDataProvider> sharedPreferencesProvider;

    public final Provider<PersistenceDataStore> cacheProvider;

    public final Provider<TimeLimitChecker> timeLimitProvider;

    public final Provider<PreferenceCollectorController> controllerProvider;

    public final Provider<Context> contextProvider;

    /**
     * Stores the Providers without calling any of them; a null Provider is kept as is and only
     * fails with a NullPointerException once get() reaches it.
     */
    public ComplianceStateUpdaterFactory(Provider<Analytics> analyticsProvider,
                                         Provider<PersistenceSerializer> persistenceProvider,
                                         Provider<NetworkingService> networkingProvider,
                                         Provider<SharedPreferencesDataProvider> sharedPreferencesProvider,
                                         Provider<PersistenceDataStore> cacheProvider,
                                         Provider<TimeLimitChecker> timeLimitProvider,
                                         Provider<PreferenceCollectorController> controllerProvider,
                                         Provider<Context> contextProvider) {
        this.analyticsProvider = analyticsProvider;
        this.persistenceProvider = persistenceProvider;
        this.networkingProvider = networkingProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.cacheProvider = cacheProvider;
        this.timeLimitProvider = timeLimitProvider;
        this.controllerProvider = controllerProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static entry point with the same result as the constructor; each call returns a new factory
     * rather than a shared one.
     */
    public static ComplianceStateUpdaterFactory create(
            Provider<Analytics> analyticsProvider,
            Provider<PersistenceSerializer> persistenceProvider,
            Provider<NetworkingService> networkingProvider,
            Provider<SharedPreferencesDataProvider> sharedPreferencesProvider,
            Provider<PersistenceDataStore> cacheProvider,
            Provider<TimeLimitChecker> timeLimitProvider,
            Provider<PreferenceCollectorController> controllerProvider,
            Provider<Context> contextProvider) {
        return new ComplianceStateUpdaterFactory(analyticsProvider, persistenceProvider, networkingProvider, sharedPreferencesProvider, cacheProvider, timeLimitProvider, controllerProvider, contextProvider);
    }

    /**
     * Lets a caller build an updater from values it already holds, bypassing the Providers;
     * arguments follow the constructor's order, analytics first and context last.
     */
    public static ComplianceStateUpdater newInstance(Analytics analytics,
                                                     PersistenceSerializer persistence,
                                                     NetworkingService networking,
                                                     SharedPreferencesDataProvider sharedPreferences,
                                                     PersistenceDataStore cache,
                                                     TimeLimitChecker timeLimit,
                                                     PreferenceCollectorController controller,
                                                     Context context) {
        return new ComplianceStateUpdater(analytics, persistence, networking, sharedPreferences, cache, timeLimit, controller, context);
    }

    @Override
    public ComplianceStateUpdater get() {
        // Arguments are evaluated left to right, so if one Provider throws, the Providers after it
        // are never called and no updater is built.
        return newInstance(analyticsProvider.get(), persistenceProvider.get(), networkingProvider.get(), sharedPreferencesProvider.get(), cacheProvider.get(), timeLimitProvider.get(), controllerProvider.get(), contextProvider.get());
    }
}
