/*
 * Dagger factory that builds a SharedPreferencesDataProvider from five injected dependencies: a
 * Context, a SharedPreferencesMigrator, a JsonParser2, a CoroutineScope and a CoroutineDispatcher.
 * get() takes one value from each provider, in the order of newInstance's parameters, and passes
 * them to ComplianceModule.Providers.provideSharedPreferencesDataProvider. A null result makes
 * checkNotNullFromProvides throw.
 */
package app.di;

import android.content.Context;

import com.a11.compliance.core.data.internal.persistence.JsonParser2;
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesMigrator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SharedPreferencesDataProviderFactory implements Factory<SharedPreferencesDataProvider> {
    public final Provider<Context> contextProvider;

    /**
     * Supplies the SharedPreferencesMigrator that is passed as newInstance's second argument.
     */
    public final Provider<SharedPreferencesMigrator> prefsProvider;

    /**
     * Supplies the JsonParser2 that is passed as the third argument.
     */
    public final Provider<JsonParser2> persistenceProvider;

    public final Provider<CoroutineScope> scopeProvider;

    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public SharedPreferencesDataProviderFactory(Provider<Context> contextProvider, Provider<SharedPreferencesMigrator> prefsProvider, Provider<JsonParser2> persistenceProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.persistenceProvider = persistenceProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * Only stores the providers and calls none of them; nothing is resolved until get().
     */
    public static SharedPreferencesDataProviderFactory create(Provider<Context> contextProvider, Provider<SharedPreferencesMigrator> prefsProvider, Provider<JsonParser2> persistenceProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        return new SharedPreferencesDataProviderFactory(contextProvider, prefsProvider, persistenceProvider, scopeProvider, dispatcherProvider);
    }

    public static SharedPreferencesDataProvider newInstance(Context context, SharedPreferencesMigrator sharedPreferenceMigrator, JsonParser2 jsonParser, CoroutineScope scope, CoroutineDispatcher dispatcher) {
        return Preconditions.checkNotNullFromProvides(ComplianceModule.Providers.provideSharedPreferencesDataProvider(context, sharedPreferenceMigrator, jsonParser, scope, dispatcher));
    }

    @Override
    public SharedPreferencesDataProvider get() {
        // Each get() calls every provider again, so whether the five dependencies are shared
        // between results depends on how those providers are scoped. The argument order must match
        // both newInstance and the module method.
        return newInstance(contextProvider.get(), prefsProvider.get(), persistenceProvider.get(), scopeProvider.get(), dispatcherProvider.get());
    }
}
