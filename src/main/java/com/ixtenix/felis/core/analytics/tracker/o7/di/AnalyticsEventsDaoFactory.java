/*
 * Dagger factory that supplies O7AnalyticsEventsDao by taking a FelisDatabase from its provider
 * and passing it to provideAnalyticsEventsDao on O7AnalyticsTrackerModule's companion. Each get
 * call asks the provider again and does no caching of its own.
 */
package com.ixtenix.felis.core.analytics.tracker.o7.di;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnalyticsEventsDaoFactory implements Factory<O7AnalyticsEventsDao> {
  public final dagger.internal.Provider<FelisDatabase> databaseProvider;

  public AnalyticsEventsDaoFactory(dagger.internal.Provider<FelisDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public O7AnalyticsEventsDao get() {
    return newInstance(databaseProvider.get());
  }

  public static AnalyticsEventsDaoFactory create(dagger.internal.Provider<FelisDatabase> databaseProvider) {
    return new AnalyticsEventsDaoFactory(databaseProvider);
  }

  // checkNotNullFromProvides throws if the module method returns null, so callers never receive a
  // null DAO.
  public static O7AnalyticsEventsDao newInstance(FelisDatabase database) {
    return Preconditions.checkNotNullFromProvides(O7AnalyticsTrackerModule.Companion.provideAnalyticsEventsDao(database));
  }
}
