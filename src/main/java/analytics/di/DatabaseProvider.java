/*
 * Dagger factory for the analytics FelisDatabase. It combines a context, a database callback, an
 * executor and a set of interceptors, each drawn from its own provider on every get. The raw
 * providers are cast to the types AnalyticsModule.provideDatabase expects, so a provider of
 * another type fails with ClassCastException only when get runs. No instance is kept here; each
 * call asks the module again.
 */
package analytics.di;

import android.content.Context;

import analytics.legacy.AnalyticsDatabaseCallback;

import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;
import java.util.concurrent.Executor;

public final class DatabaseProvider implements Factory<FelisDatabase> {
    public final Provider<Context> contextProvider;
    public final Provider databaseCallbackProvider;
    public final Provider executorProvider;
    /**
     * Expected to yield a Set; AnalyticsComponent wires an empty one.
     */
    public final Provider interceptorsProvider;

    public DatabaseProvider(Provider<Context> contextProvider, Provider databaseCallbackProvider, Provider executorProvider, Provider interceptorsProvider) {
        this.contextProvider = contextProvider;
        this.databaseCallbackProvider = databaseCallbackProvider;
        this.executorProvider = executorProvider;
        this.interceptorsProvider = interceptorsProvider;
    }

    public static DatabaseProvider create(Provider<Context> contextProvider, Provider databaseCallbackProvider, Provider executorProvider, Provider interceptorsProvider) {
        return new DatabaseProvider(contextProvider, databaseCallbackProvider, executorProvider, interceptorsProvider);
    }

    public static FelisDatabase provideDatabase(Context context, AnalyticsDatabaseCallback analyticsDatabaseCallback, Executor executor, Set set) {
        // A null from the module becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideDatabase(context, analyticsDatabaseCallback, executor, set));
    }

    @Override
    public FelisDatabase get() {
        return provideDatabase(this.contextProvider.get(), (AnalyticsDatabaseCallback) this.databaseCallbackProvider.get(), (Executor) this.executorProvider.get(), (Set) this.interceptorsProvider.get());
    }
}
