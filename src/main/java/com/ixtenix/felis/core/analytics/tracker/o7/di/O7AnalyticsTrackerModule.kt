/*
 * Supplies the analytics tracker's dependencies: a Retrofit-generated API, the events DAO taken
 * from the Room database, the legacy event store and the Room database itself. The database is
 * built so that, on first creation, legacy events are copied in before each injected migration is
 * applied. On later version upgrades, Room uses both the injected migrations and the database's
 * own migration set.
 */
package com.ixtenix.felis.core.analytics.tracker.o7.di

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.migration.O7AnalyticsLegacyDatabaseMigration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor
import app.legacyevent.LegacyEventStore
import retrofit2.Retrofit
import java.util.concurrent.Executor

public interface O7AnalyticsTrackerModule {
    public companion object {
        @JvmStatic
        public fun createAnalyticsApi(
            retrofit: Retrofit,
        ): O7AnalyticsApi {
            return retrofit.create(O7AnalyticsApi::class.java)
        }

        public fun provideEventsDao(
            database: FelisDatabase,
        ): O7AnalyticsEventsDao {
            return database.eventsDao()
        }

        @JvmStatic
        public fun provideLegacyStore(
            context: Context,
        ): LegacyEventStore {
            return LegacyEventStore.Factory.create(context)
        }

        @JvmStatic
        public fun provideFelisDatabase(
            context: Context,
            o7AnalyticsUpgrade: O7AnalyticsLegacyDatabaseMigration,
            legacyDbMigrations: @JvmSuppressWildcards Set<Migration>,
            storageDispatcher: CoroutineDispatcher,
        ): FelisDatabase {
            // Room runs its queries on this executor, so database work happens on whatever threads
            // the storage dispatcher uses.
            val executor: Executor = storageDispatcher.asExecutor()
            val builder =
                Room.databaseBuilder(context, FelisDatabase::class.java, "felis.db")
                    .addCallback(
                        object : RoomDatabase.Callback() {
                            // Runs only when the database file is first created, not on an
                            // ordinary open or an upgrade. Legacy events are copied in first, then
                            // each injected migration is applied directly to the new database, in
                            // the set's iteration order.
                            override fun onCreate(db: SupportSQLiteDatabase) {
                                o7AnalyticsUpgrade.onCreate(db)
                                legacyDbMigrations.forEach { migration ->
                                    migration.migrate(db)
                                }
                            }
                        },
                    )
            builder.setQueryExecutor(executor)
            // The same injected migrations are also registered for version upgrades, and they are
            // added ahead of the database's own migration set.
            legacyDbMigrations.forEach { migration ->
                builder.addMigrations(migration)
            }
            FelisDatabase.getMigrationSet().forEach { migration ->
                builder.addMigrations(migration)
            }
            // The database is configured only here; opening and creation, and so the callback
            // above, happen later when Room first uses it.
            return builder.build()
        }
    }
}
