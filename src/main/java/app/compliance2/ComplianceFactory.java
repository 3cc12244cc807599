/*
 * Dagger-style provider of ComplianceCheckerFactory. It holds one provider per dependency, and on
 * each get it pulls the compliance settings, advertising-id manager, persistence controller,
 * shared-preferences provider and evaluator factory, then passes them to a new
 * ComplianceCheckerFactory. The static create and provide build the provider, or the object
 * itself, without going through get.
 */
package app.compliance2;

import com.evvavex.core.ComplianceSettings;
import com.evvavex.core.data.advertisingid.AdvertisingIdInfoManager;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController;
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import ads.rewarded.factory.EvaluatorFactory;

import dagger.internal.Factory;

public final class ComplianceFactory implements d_2<ComplianceCheckerFactory> {
    public final javax.inject.Provider<AdvertisingIdInfoManager> advertisingIdProvider;
    public final javax.inject.Provider<ComplianceSettings> complianceProvider;
    public final javax.inject.Provider<PersistenceDataController> persistenceProvider;
    public final javax.inject.Provider<SharedPreferencesDataProvider> sharedPreferencesProvider;
    /**
     * Despite its name, this field supplies the EvaluatorFactory, the fifth constructor argument.
     */
    public final javax.inject.Provider<EvaluatorFactory> settingsProvider;

    /**
     * Arguments are stored by position: provider goes to complianceProvider, provider2 to
     * advertisingIdProvider, provider3 to persistenceProvider, provider4 to
     * sharedPreferencesProvider and provider5 to settingsProvider. Callers of create must keep
     * this order.
     */
    public ComplianceFactory(javax.inject.Provider<ComplianceSettings> provider, javax.inject.Provider<AdvertisingIdInfoManager> provider2, javax.inject.Provider<PersistenceDataController> provider3, javax.inject.Provider<SharedPreferencesDataProvider> provider4, javax.inject.Provider<EvaluatorFactory> provider5) {
        this.complianceProvider = provider;
        this.advertisingIdProvider = provider2;
        this.persistenceProvider = provider3;
        this.sharedPreferencesProvider = provider4;
        this.settingsProvider = provider5;
    }

    public static ComplianceFactory create(javax.inject.Provider<ComplianceSettings> provider, javax.inject.Provider<AdvertisingIdInfoManager> provider2, javax.inject.Provider<PersistenceDataController> provider3, javax.inject.Provider<SharedPreferencesDataProvider> provider4, javax.inject.Provider<EvaluatorFactory> provider5) {
        return new ComplianceFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static ComplianceCheckerFactory provide(ComplianceSettings complianceSettings, AdvertisingIdInfoManager advertisingIdInfoManager, PersistenceDataController persistenceDataController, SharedPreferencesDataProvider sharedPreferencesDataProvider, EvaluatorFactory evaluatorFactory) {
        return new ComplianceCheckerFactory(complianceSettings, advertisingIdInfoManager, persistenceDataController, sharedPreferencesDataProvider, evaluatorFactory);
    }

    @Override
    public ComplianceCheckerFactory get() {
        // Providers are read in constructor order and nothing is cached, so every call yields a
        // new ComplianceCheckerFactory.
        return provide(this.complianceProvider.get(), this.advertisingIdProvider.get(), this.persistenceProvider.get(), this.sharedPreferencesProvider.get(), this.settingsProvider.get());
    }
}
