/*
 * Builds the Room database file "felis.db" and the objects that read it: the events DAO, an events
 * API from a Retrofit instance, and an optional legacy helper. The database gets the legacy
 * migrations plus FelisDatabase's own. Its queries run on an executor capped at two IO threads. A
 * creation callback applies the legacy migrations to a newly created file as well.
 */
package analytics.di

import analytics.legacy.AnalyticsDatabaseCallback
import analytics.legacy.BqEventDatabaseHelper
import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.O7EventsApi
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import retrofit2.Retrofit
import java.util.concurrent.Executor

interface AnalyticsModule {

    companion object {

        @JvmStatic
        fun createAnalyticsApi(retrofit: Retrofit): O7EventsApi =
                retrofit.create(O7EventsApi::class.java)

        fun provideEventsDao(database: FelisDatabase): O7AnalyticsEventsDao = database.getEventsDao()

        @JvmStatic
        fun provideUpgrade(context: Context): BqEventDatabaseHelper? = BqEventDatabaseHelper.openExisting(context)

        /**
         * At most two queries run at once; further tasks wait for a free slot on the shared IO
         * pool.
         */
        fun provideExecutor(): Executor = Dispatchers.IO.limitedParallelism(2).asExecutor()

        @JvmStatic
        fun provideDatabase(
            context: Context,
            o7AnalyticsUpgrade: AnalyticsDatabaseCallback,
            executor: Executor,
            legacyDbMigrations: Set<Migration>
        ): FelisDatabase {
            val builder = Room.databaseBuilder(
                context,
                FelisDatabase::class.java,
                "felis.db"
            )
                .addCallback(DatabaseCallback(o7AnalyticsUpgrade, legacyDbMigrations))
                .apply {
                    setQueryExecutor(executor)
                }

            for (migration in legacyDbMigrations) {
                builder.addMigrations(migration)
            }

            // These are added after the legacy set. Room keeps one migration per start and end
            // version pair, so a migration here replaces a legacy one with the same pair.
            for (migration in FelisDatabase.getMigrations()) {
                builder.addMigrations(migration)
            }

            return builder.build()
        }

        private class DatabaseCallback(
            private val o7AnalyticsUpgrade: AnalyticsDatabaseCallback,
            private val legacyDbMigrations: Set<Migration>
        ) : RoomDatabase.Callback() {
            /**
             * Room calls this only when the file is first created, while migrations added with
             * addMigrations run only on upgrades. This step therefore also applies the legacy
             * migrations to new files, in the set's iteration order.
             */
            override fun onCreate(db: SupportSQLiteDatabase) {
                o7AnalyticsUpgrade.onCreate(db)
                for (migration in legacyDbMigrations) {
                    migration.migrate(db)
                }
            }
        }
    }
}
