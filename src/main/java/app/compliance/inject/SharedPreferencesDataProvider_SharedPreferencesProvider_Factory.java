/*
 * Dagger factory for the compliance SharedPreferencesDataProvider. Each get() resolves all five
 * providers in constructor order (context, migrator, serializer, scope, storage dispatcher) and
 * passes them to ComplianceModule.Companion.provideDataProvider. Nothing is cached here, so every
 * call resolves each dependency again and builds a new data provider. A null result fails in
 * checkNotNullFromProvides.
 */
package app.compliance.inject;

import android.content.Context;
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferenceMigrator;
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SharedPreferencesDataProvider_SharedPreferencesProvider_Factory implements Factory<SharedPreferencesDataProvider> {
    public final Provider<Context> contextProvider;

    public final Provider<SharedPreferenceMigrator> sharedPreferenceMigratorProvider;

    public final Provider<PersistenceSerializer> jsonParserProvider;

    /**
     * The scope and the storage dispatcher come from separate providers and are passed as separate
     * arguments, so the scope's own dispatcher and the one used for storage need not be the same.
     */
    public final Provider<CoroutineScope> coroutineScopeProvider;

    public final Provider<CoroutineDispatcher> storageDispatcherProvider;

    public SharedPreferencesDataProvider_SharedPreferencesProvider_Factory(Provider<Context> contextProvider, Provider<SharedPreferenceMigrator> sharedPreferenceMigratorProvider, Provider<PersistenceSerializer> jsonParserProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<CoroutineDispatcher> storageDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.sharedPreferenceMigratorProvider = sharedPreferenceMigratorProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.storageDispatcherProvider = storageDispatcherProvider;
    }

    @Override
    public SharedPreferencesDataProvider get() {
        // Java evaluates arguments left to right, so the providers are resolved in this order, and
        // if one throws, none of the providers after it are called.
        return newInstance(contextProvider.get(), sharedPreferenceMigratorProvider.get(), jsonParserProvider.get(), coroutineScopeProvider.get(), storageDispatcherProvider.get());
    }

    /**
     * The static create mirrors the constructor, so generated component code can build this
     * factory without calling new.
     */
    public static SharedPreferencesDataProvider_SharedPreferencesProvider_Factory create(Provider<Context> contextProvider, Provider<SharedPreferenceMigrator> sharedPreferenceMigratorProvider, Provider<PersistenceSerializer> jsonParserProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<CoroutineDispatcher> storageDispatcherProvider) {
        return new SharedPreferencesDataProvider_SharedPreferencesProvider_Factory(contextProvider, sharedPreferenceMigratorProvider, jsonParserProvider, coroutineScopeProvider, storageDispatcherProvider);
    }

    /**
     * Callers that already hold all five values can build the data provider here directly, with
     * the same null check that get() applies.
     */
    public static SharedPreferencesDataProvider newInstance(Context context, SharedPreferenceMigrator sharedPreferenceMigrator, PersistenceSerializer jsonParser, CoroutineScope coroutineScope, CoroutineDispatcher storageDispatcher) {
        return Preconditions.checkNotNullFromProvides(ComplianceModule.Companion.provideDataProvider(context, sharedPreferenceMigrator, jsonParser, coroutineScope, storageDispatcher));
    }
}
