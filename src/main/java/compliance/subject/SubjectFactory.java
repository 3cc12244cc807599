/*
 * Supplies SubjectDataProvider from three providers: the user data, the persistence store and a
 * ComplianceCheckerFactory. get() resolves them in that order, and newInstance builds a new
 * SubjectDataProvider each time.
 */
package compliance.subject;

import app.userdata.UserData;
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore;
import compliance.checker.ComplianceCheckerFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SubjectFactory implements Factory<SubjectDataProvider> {
    public final Provider<UserData> internalSubjectPreferenceDataProvider;

    public final Provider<PersistenceDataStore> dataControllerProvider;

    /**
     * Declared as the ComplianceCheckerFactory interface, so the graph's binding decides which
     * implementation the subject data receives.
     */
    public final Provider<ComplianceCheckerFactory> checkerFactoryProvider;

    public SubjectFactory(Provider<UserData> internalSubjectPreferenceDataProvider, Provider<PersistenceDataStore> dataControllerProvider, Provider<ComplianceCheckerFactory> checkerFactoryProvider) {
        this.internalSubjectPreferenceDataProvider = internalSubjectPreferenceDataProvider;
        this.dataControllerProvider = dataControllerProvider;
        this.checkerFactoryProvider = checkerFactoryProvider;
    }

    @Override
    public SubjectDataProvider get() {
        // Nothing is cached here: each call builds a new SubjectDataProvider, even when the
        // providers return the same objects.
        return newInstance(internalSubjectPreferenceDataProvider.get(), dataControllerProvider.get(), checkerFactoryProvider.get());
    }

    public static SubjectFactory create(Provider<UserData> internalSubjectPreferenceDataProvider, Provider<PersistenceDataStore> dataControllerProvider, Provider<ComplianceCheckerFactory> checkerFactoryProvider) {
        return new SubjectFactory(internalSubjectPreferenceDataProvider, dataControllerProvider, checkerFactoryProvider);
    }

    public static SubjectDataProvider newInstance(UserData internalSubjectPreferenceData, PersistenceDataStore dataController, ComplianceCheckerFactory checkerFactory) {
        return new SubjectDataProvider(internalSubjectPreferenceData, dataController, checkerFactory);
    }
}
