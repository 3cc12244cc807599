/*
 * Dagger factory for the BqEventDatabaseHelper, built by AnalyticsModule.provideUpgrade from a
 * context fetched on each get. Its output feeds RepositoryFactory, whose callback is handed to the
 * analytics database.
 */
package analytics.di;

import android.content.Context;

import analytics.legacy.BqEventDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StorageProvider implements Factory<BqEventDatabaseHelper> {
    public final Provider<Context> contextProvider;

    public StorageProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static StorageProvider create(Provider<Context> contextProvider) {
        return new StorageProvider(contextProvider);
    }

    public static BqEventDatabaseHelper provideStorage(Context context) {
        // Unlike the other factories here, the result gets no null check and passes through as
        // returned.
        return AnalyticsModule.provideUpgrade(context);
    }

    @Override
    public BqEventDatabaseHelper get() {
        return provideStorage(this.contextProvider.get());
    }
}
