/*
 * Dagger factory that gets the events DAO from a FelisDatabase through
 * AnalyticsModule.Companion.provideEventsDao. Each get first asks the database provider for a
 * database, so the database chain runs on every call unless the caller caches it, as the
 * repository's DoubleCheck.lazy does.
 */
package analytics.di;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class EventsDaoProvider implements Factory<O7AnalyticsEventsDao> {
    public final Provider databaseProvider;

    public EventsDaoProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static EventsDaoProvider create(Provider databaseProvider) {
        return new EventsDaoProvider(databaseProvider);
    }

    public static O7AnalyticsEventsDao provideEventsDao(FelisDatabase felisDatabase) {
        return (O7AnalyticsEventsDao) Preconditions.checkNotNullFromProvides(AnalyticsModule.Companion.provideEventsDao(felisDatabase));
    }

    @Override
    public O7AnalyticsEventsDao get() {
        // The unchecked cast fails at get time if the wired provider yields something other than a
        // FelisDatabase.
        return provideEventsDao((FelisDatabase) this.databaseProvider.get());
    }
}
