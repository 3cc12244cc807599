/*
 * Defines the Room database that stores analytics events in the single o7_analytics_events table
 * at schema version 2. It exposes one DAO for that table and returns the one migration it defines,
 * TrimOldEventsMigration, from getMigrations().
 */
package com.ixtenix.felis.core.analytics.tracker.o7.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao

@Database(
    entities = [O7AnalyticsEvent::class],
    version = 2
)
abstract class FelisDatabase : RoomDatabase() {
    abstract fun getEventsDao(): O7AnalyticsEventsDao

    companion object {
        fun getMigrations(): Set<Migration> = setOf(
            TrimOldEventsMigration()
        )

        /**
         * Migration from version 1 to 2: keeps only the newest 500000 events and deletes
         * events whose data is longer than 524288 characters.
         * */
        class TrimOldEventsMigration : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // seqNum is AUTOINCREMENT, so the 500000 highest values are the newest rows. The
                // cap runs before the size filter below, so the table can end up with fewer than
                // 500000 rows.
                db.execSQL(
                    """DELETE FROM o7_analytics_events
WHERE seqNum NOT IN
(
   SELECT seqNum FROM o7_analytics_events ORDER BY seqNum DESC   LIMIT 500000
)"""
                )
                db.execSQL("DELETE FROM o7_analytics_events WHERE length(data) > 524288")
            }
        }
    }
}
