package analytics.di;

import android.content.Context;

import analytics.legacy.AnalyticsDatabaseCallback;

import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Arguments must keep this order: context, callback source, executor, interceptor set. get casts
 * each value unchecked, so a mismatch surfaces as ClassCastException only when get runs.
 */
public final class DatabaseProvider implements Factory<FelisDatabase> {
    public final Provider<Context> contextProvider;
    /**
     * Its value is cast to AnalyticsDatabaseCallback in get.
     */
    public final Provider configProvider;
    public final Provider executorProvider;
    public final Provider interceptorsProvider;

    public DatabaseProvider(Provider<Context> provider, Provider provider2, Provider provider3, Provider provider4) {
        this.contextProvider = provider;
        this.configProvider = provider2;
        this.executorProvider = provider3;
        this.interceptorsProvider = provider4;
    }

    public static DatabaseProvider create(Provider<Context> provider, Provider provider2, Provider provider3, Provider provider4) {
        return new DatabaseProvider(provider, provider2, provider3, provider4);
    }

    public static FelisDatabase provideDatabase(Context context, AnalyticsDatabaseCallback analyticsDatabaseCallback, Executor executor, Set set) {
        return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideDatabase(context, analyticsDatabaseCallback, executor, set));
    }

    @Override
    public FelisDatabase get() {
        // Throws if the module returns a null database.
        return provideDatabase(this.contextProvider.get(), (AnalyticsDatabaseCallback) this.configProvider.get(), (Executor) this.executorProvider.get(), (Set) this.interceptorsProvider.get());
    }
}
