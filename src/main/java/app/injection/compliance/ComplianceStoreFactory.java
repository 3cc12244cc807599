/*
 * Dagger factory that builds a SubjectDataProvider from a preference reader, a persistence
 * controller and a compliance checker provider. Each get call reads the current values from the
 * three providers and constructs a new SubjectDataProvider with no caching, so any sharing has to
 * come from a wrapper around this factory.
 */
package app.injection.compliance;

import app.compliance2.ComplianceCheckerProvider;
import app.prefs.PreferenceReader;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComplianceStoreFactory implements Factory<SubjectDataProvider> {
    public final Provider<PreferenceReader> storeProvider;

    public final Provider<PersistenceDataController> cacheProvider;

    public final Provider<ComplianceCheckerProvider> configProvider;

    public ComplianceStoreFactory(Provider<PreferenceReader> storeProvider, Provider<PersistenceDataController> cacheProvider, Provider<ComplianceCheckerProvider> configProvider) {
        this.storeProvider = storeProvider;
        this.cacheProvider = cacheProvider;
        this.configProvider = configProvider;
    }

    public static ComplianceStoreFactory create(Provider<PreferenceReader> storeProvider, Provider<PersistenceDataController> cacheProvider, Provider<ComplianceCheckerProvider> configProvider) {
        return new ComplianceStoreFactory(storeProvider, cacheProvider, configProvider);
    }

    /**
     * Builds the object directly from ready values, for callers that have no providers.
     */
    public static SubjectDataProvider newInstance(PreferenceReader store, PersistenceDataController cache, ComplianceCheckerProvider config) {
        return new SubjectDataProvider(store, cache, config);
    }

    @Override
    public SubjectDataProvider get() {
        return newInstance(storeProvider.get(), cacheProvider.get(), configProvider.get());
    }
}
