/*
 * Builds PreferenceCollectorController objects for Dagger from eleven providers, one per
 * constructor argument. The constructor and create only store the providers, and nothing is
 * resolved until get() runs. get() asks every provider once, in declaration order, and hands the
 * results to newInstance. newInstance calls the controller's constructor with the same eleven
 * arguments in the same order, so it can also build a controller from objects already at hand. No
 * controller is kept between calls, so each get() returns a new one.
 */
package com.a11.compliance.core.collector;

import android.content.Context;
import app.evaluator.EvaluatorFactory;
import com.a11.compliance.core.ComplianceSettingsWrapper;
import com.a11.compliance.core.analytics.Analytics;
import com.a11.compliance.core.data.agerange.AgeRangeManager;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore;
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class PreferenceCollectorControllerFactory implements Factory<PreferenceCollectorController> {
    public final Provider<SharedPreferencesDataProvider> sharedPreferencesDataProviderProvider;

    public final Provider<Analytics> analyticsProvider;

    /**
     * Typed as PersistenceDataStore; the type decides what is bound here, and its result becomes
     * the third argument of get() and newInstance.
     */
    public final Provider<PersistenceDataStore> persistenceDataControllerProvider;

    public final Provider<PreferenceCollectorListener> listenerProvider;

    public final Provider<PreferenceSettingsListener> preferenceSettingsListenerProvider;

    public final Provider<EvaluatorFactory> evaluatorFactoryProvider;

    /**
     * This provider yields a PersistenceSerializer, passed on as the seventh argument; go by the
     * type, not the field name, when rewiring.
     */
    public final Provider<PersistenceSerializer> jsonParserProvider;

    public final Provider<ComplianceSettingsWrapper> complianceSettingsRepositoryProvider;

    public final Provider<AgeRangeManager> ageRangeManagerProvider;

    public final Provider<CoroutineScope> scopeProvider;

    public final Provider<Context> contextProvider;

    /**
     * Stores the providers without calling get() on them, so creating the factory builds no
     * dependencies; arguments must come in the same order as the fields they fill.
     */
    public PreferenceCollectorControllerFactory(Provider<SharedPreferencesDataProvider> sharedPreferencesDataProviderProvider, Provider<Analytics> analyticsProvider, Provider<PersistenceDataStore> persistenceDataControllerProvider, Provider<PreferenceCollectorListener> listenerProvider, Provider<PreferenceSettingsListener> preferenceSettingsListenerProvider, Provider<EvaluatorFactory> evaluatorFactoryProvider, Provider<PersistenceSerializer> jsonParserProvider, Provider<ComplianceSettingsWrapper> complianceSettingsRepositoryProvider, Provider<AgeRangeManager> ageRangeManagerProvider, Provider<CoroutineScope> scopeProvider, Provider<Context> contextProvider) {
        this.sharedPreferencesDataProviderProvider = sharedPreferencesDataProviderProvider;
        this.analyticsProvider = analyticsProvider;
        this.persistenceDataControllerProvider = persistenceDataControllerProvider;
        this.listenerProvider = listenerProvider;
        this.preferenceSettingsListenerProvider = preferenceSettingsListenerProvider;
        this.evaluatorFactoryProvider = evaluatorFactoryProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.complianceSettingsRepositoryProvider = complianceSettingsRepositoryProvider;
        this.ageRangeManagerProvider = ageRangeManagerProvider;
        this.scopeProvider = scopeProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public PreferenceCollectorController get() {
        // Providers are called left to right; if one throws, those after it are not called and no
        // controller is built. Each call asks the providers afresh, so whether two controllers
        // share a dependency depends on how that provider is scoped.
        return newInstance(sharedPreferencesDataProviderProvider.get(), analyticsProvider.get(), persistenceDataControllerProvider.get(), listenerProvider.get(), preferenceSettingsListenerProvider.get(), evaluatorFactoryProvider.get(), jsonParserProvider.get(), complianceSettingsRepositoryProvider.get(), ageRangeManagerProvider.get(), scopeProvider.get(), contextProvider.get());
    }

    /**
     * Static entry point equal to the constructor; it resolves nothing either.
     */
    public static PreferenceCollectorControllerFactory create(Provider<SharedPreferencesDataProvider> sharedPreferencesDataProviderProvider, Provider<Analytics> analyticsProvider, Provider<PersistenceDataStore> persistenceDataControllerProvider, Provider<PreferenceCollectorListener> listenerProvider, Provider<PreferenceSettingsListener> preferenceSettingsListenerProvider, Provider<EvaluatorFactory> evaluatorFactoryProvider, Provider<PersistenceSerializer> jsonParserProvider, Provider<ComplianceSettingsWrapper> complianceSettingsRepositoryProvider, Provider<AgeRangeManager> ageRangeManagerProvider, Provider<CoroutineScope> scopeProvider, Provider<Context> contextProvider) {
        return new PreferenceCollectorControllerFactory(sharedPreferencesDataProviderProvider, analyticsProvider, persistenceDataControllerProvider, listenerProvider, preferenceSettingsListenerProvider, evaluatorFactoryProvider, jsonParserProvider, complianceSettingsRepositoryProvider, ageRangeManagerProvider, scopeProvider, contextProvider);
    }

    /**
     * Parameter order mirrors the PreferenceCollectorController constructor, and each argument is
     * forwarded unchanged with no check, so a null goes straight into the controller.
     */
    public static PreferenceCollectorController newInstance(SharedPreferencesDataProvider sharedPreferencesDataProvider, Analytics analytics, PersistenceDataStore persistenceDataController, PreferenceCollectorListener listener, PreferenceSettingsListener preferenceSettingsListener, EvaluatorFactory evaluatorFactory, PersistenceSerializer jsonParser, ComplianceSettingsWrapper complianceSettingsRepository, AgeRangeManager ageRangeManager, CoroutineScope scope, Context context) {
        return new PreferenceCollectorController(sharedPreferencesDataProvider, analytics, persistenceDataController, listener, preferenceSettingsListener, evaluatorFactory, jsonParser, complianceSettingsRepository, ageRangeManager, scope, context);
    }
}
