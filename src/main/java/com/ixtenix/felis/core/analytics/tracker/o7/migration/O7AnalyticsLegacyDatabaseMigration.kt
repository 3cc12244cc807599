/*
 * Copies events from the legacy event store into the o7_analytics_events table when the Room
 * database is first created, then deletes the legacy database. Each stored record's JSON is parsed
 * into an O7AnalyticsEvent, given the record's own sequence number, turned into column values and
 * inserted. Any failure empties the table and resets its autoincrement counter. A migration
 * therefore either lands in full or leaves no rows.
 */
package com.ixtenix.felis.core.analytics.tracker.o7.migration

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsLogger
import com.ixtenix.felis.core.networking.util.JsonParser
import dagger.Lazy
import app.legacyevent.LegacyEventStore
import logging.felisLogger

public class O7AnalyticsLegacyDatabaseMigration(
    private val legacyStore: LegacyEventStore?,
    private val jsonParser: Lazy<JsonParser>,
) : RoomDatabase.Callback() {
    /**
     * Maps each event field to its column name. The immediate column is always false for migrated
     * events.
     */
    private fun O7AnalyticsEvent.toContentValues(): ContentValues {
        return ContentValues().apply {
            put("seqNum", sequenceNumber)
            put(
                "gid",
                this@toContentValues.groupId,
            )
            put(
                "eid",
                this@toContentValues.eventId,
            )
            put("rts", timeStamp)
            put("p1", param1)
            put("p2", param2)
            put("p3", param3)
            put("p4", param4)
            put("p5", param5)
            put("data", data)
            put(
                "reportingId",
                this@toContentValues.reportingId,
            )
            put("res", elapsedTime)
            put(
                "appVersion",
                appVersion,
            )
            put("sid", sessionId)
            put(
                "usid",
                engineSessionId,
            )
            put("wifi", network)
            put(
                "rtzo",
                timeZoneOffset,
            )
            put(
                "oDE",
                isOnDemand,
            )
            put("immediate", false)
        }
    }

    /**
     * Invoked from the database builder's creation callback. With no legacy store there is nothing
     * to copy and nothing to delete.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        if (legacyStore == null) {
            return
        }

        try {
            // The parser is resolved only here, inside the try, so a failure to obtain it is
            // handled like any other migration error.
            val parser = jsonParser.get()
            felisLogger().k(
                O7AnalyticsLogger.logger,
                "Migrating legacy events...",
            )
            // Copying stops at the first record whose data parses to null. The thrown exception
            // sends control to the cleanup below.
            legacyStore.readEvents().forEach { event ->
                val analyticsEvent =
                    parser.fromJsonClass(
                        O7AnalyticsEvent::class.java,
                        event.data,
                    ) ?: throw Exception("Parsing event failed: " + event.data)
                // The legacy record's sequence number replaces whatever the JSON held. For
                // example, a record numbered 5 is inserted with seqNum 5.
                analyticsEvent.sequenceNumber = event.sequenceNumber.toInt()

                db.insert(
                    "o7_analytics_events",
                    SQLiteDatabase.CONFLICT_ABORT,
                    analyticsEvent.toContentValues(),
                )
            }
            felisLogger().k(
                O7AnalyticsLogger.logger,
                "Migrating legacy events finished",
            )
        } catch (e: Exception) {
            felisLogger().p(
                O7AnalyticsLogger.logger,
                "Migrating legacy events failed",
                e,
            )
            // Removes the rows inserted before the failure. Deleting the table's SQLITE_SEQUENCE
            // entry next resets its autoincrement counter, so new ids start over.
            db.delete(
                table = "o7_analytics_events",
                whereClause = null,
                whereArgs = null,
            )
            db.delete(
                table = "SQLITE_SEQUENCE",
                whereClause = "NAME=?",
                whereArgs = arrayOf("o7_analytics_events"),
            )
        } finally {
            // Runs after both success and failure, so records that failed to migrate are not kept
            // for a later attempt.
            legacyStore.deleteLegacyDatabase()
        }
    }
}
