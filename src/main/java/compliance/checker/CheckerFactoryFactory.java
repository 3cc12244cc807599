/*
 * Supplies the dependency graph with a RegulationComplianceCheckerFactory. It holds one Provider
 * per constructor argument. Each get() asks every provider for its current value and passes the
 * five values to newInstance in constructor order. create() builds this factory from the
 * providers, and newInstance() builds the checker factory directly when the values are already at
 * hand. Nothing is cached here, so two get() calls give two distinct
 * RegulationComplianceCheckerFactory objects.
 */
package compliance.checker;

import app.evaluator.EvaluatorFactory;
import com.a11.compliance.core.ComplianceSettingsWrapper;
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CheckerFactoryFactory implements Factory<RegulationComplianceCheckerFactory> {
    /**
     * The constructor only stores the providers and get() reads them. None is resolved while the
     * graph is wired, so a failing provider shows up only when get() runs.
     */
    public final Provider<ComplianceSettingsWrapper> complianceSettingsRepositoryProvider;

    public final Provider<AdvertisingIdInfoManager> advertisingIdInfoManagerProvider;

    public final Provider<PersistenceDataStore> persistenceDataControllerProvider;

    public final Provider<SharedPreferencesDataProvider> sharedPreferencesDataProviderProvider;

    public final Provider<EvaluatorFactory> evaluatorFactoryProvider;

    public CheckerFactoryFactory(Provider<ComplianceSettingsWrapper> complianceSettingsRepositoryProvider, Provider<AdvertisingIdInfoManager> advertisingIdInfoManagerProvider, Provider<PersistenceDataStore> persistenceDataControllerProvider, Provider<SharedPreferencesDataProvider> sharedPreferencesDataProviderProvider, Provider<EvaluatorFactory> evaluatorFactoryProvider) {
        this.complianceSettingsRepositoryProvider = complianceSettingsRepositoryProvider;
        this.advertisingIdInfoManagerProvider = advertisingIdInfoManagerProvider;
        this.persistenceDataControllerProvider = persistenceDataControllerProvider;
        this.sharedPreferencesDataProviderProvider = sharedPreferencesDataProviderProvider;
        this.evaluatorFactoryProvider = evaluatorFactoryProvider;
    }

    @Override
    public RegulationComplianceCheckerFactory get() {
        // Providers are resolved left to right: settings, advertising id, persistence, shared
        // preferences, evaluator. If one throws, the ones after it are not asked and no checker
        // factory is built.
        return newInstance(complianceSettingsRepositoryProvider.get(), advertisingIdInfoManagerProvider.get(), persistenceDataControllerProvider.get(), sharedPreferencesDataProviderProvider.get(), evaluatorFactoryProvider.get());
    }

    public static CheckerFactoryFactory create(Provider<ComplianceSettingsWrapper> complianceSettingsRepositoryProvider, Provider<AdvertisingIdInfoManager> advertisingIdInfoManagerProvider, Provider<PersistenceDataStore> persistenceDataControllerProvider, Provider<SharedPreferencesDataProvider> sharedPreferencesDataProviderProvider, Provider<EvaluatorFactory> evaluatorFactoryProvider) {
        return new CheckerFactoryFactory(complianceSettingsRepositoryProvider, advertisingIdInfoManagerProvider, persistenceDataControllerProvider, sharedPreferencesDataProviderProvider, evaluatorFactoryProvider);
    }

    /**
     * Arguments reach the constructor by position, so adding or reordering a dependency means
     * changing the fields, constructor, create, get and this method together.
     */
    public static RegulationComplianceCheckerFactory newInstance(ComplianceSettingsWrapper complianceSettingsRepository, AdvertisingIdInfoManager advertisingIdInfoManager, PersistenceDataStore persistenceDataController, SharedPreferencesDataProvider sharedPreferencesDataProvider, EvaluatorFactory evaluatorFactory) {
        return new RegulationComplianceCheckerFactory(complianceSettingsRepository, advertisingIdInfoManager, persistenceDataController, sharedPreferencesDataProvider, evaluatorFactory);
    }
}
