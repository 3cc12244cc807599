/*
 * Supplies ComplianceModuleStorage to the dependency graph from four providers: the serializer,
 * analytics, an Android Context and the compliance settings. Each get() reads every provider anew
 * and calls newInstance, which builds a fresh ComplianceModuleStorage. Nothing is shared between
 * calls unless a provider itself returns the same object.
 */
package compliance.storage;

import android.content.Context;
import com.a11.compliance.core.ComplianceSettingsWrapper;
import com.a11.compliance.core.analytics.Analytics;
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StorageFactory implements Factory<ComplianceModuleStorage> {
    public final Provider<PersistenceSerializer> jsonParserProvider;

    public final Provider<Analytics> analyticsProvider;

    public final Provider<Context> contextProvider;

    public final Provider<ComplianceSettingsWrapper> complianceSettingsRepositoryProvider;

    public StorageFactory(Provider<PersistenceSerializer> jsonParserProvider, Provider<Analytics> analyticsProvider, Provider<Context> contextProvider, Provider<ComplianceSettingsWrapper> complianceSettingsRepositoryProvider) {
        this.jsonParserProvider = jsonParserProvider;
        this.analyticsProvider = analyticsProvider;
        this.contextProvider = contextProvider;
        this.complianceSettingsRepositoryProvider = complianceSettingsRepositoryProvider;
    }

    @Override
    public ComplianceModuleStorage get() {
        // The Context is taken from its provider at this moment, so whichever Context the graph
        // binds is the one the storage is built with.
        return newInstance(jsonParserProvider.get(), analyticsProvider.get(), contextProvider.get(), complianceSettingsRepositoryProvider.get());
    }

    public static StorageFactory create(Provider<PersistenceSerializer> jsonParserProvider, Provider<Analytics> analyticsProvider, Provider<Context> contextProvider, Provider<ComplianceSettingsWrapper> complianceSettingsRepositoryProvider) {
        return new StorageFactory(jsonParserProvider, analyticsProvider, contextProvider, complianceSettingsRepositoryProvider);
    }

    public static ComplianceModuleStorage newInstance(PersistenceSerializer jsonParser, Analytics analytics, Context context, ComplianceSettingsWrapper complianceSettingsRepository) {
        // Arguments are passed by position and must follow the order of ComplianceModuleStorage's
        // constructor.
        return new ComplianceModuleStorage(jsonParser, analytics, context, complianceSettingsRepository);
    }
}
