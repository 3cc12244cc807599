/*
 * Copies events from the old bqevent database into the Room table o7_analytics_events when Room
 * first creates its database. Each stored JSON string is parsed into an O7AnalyticsEvent, given
 * the stored sequence number, and inserted as a row. Any failure empties the table and resets its
 * autoincrement counter. The old database is deleted whether the copy succeeds or fails.
 */
package analytics.legacy

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsLog
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.networking.util.JsonParser
import logging.logger
import dagger.Lazy

class AnalyticsDatabaseCallback(
    private val helper: BqEventDatabaseHelper?,
    private val jsonParser: Lazy<JsonParser>,
) : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) {
        // A null helper skips the migration entirely.
        helper?.let {
            try {
                val jsonParser = jsonParser.get()

                // Only looks up the logger and marker; no message is logged
                logger()
                O7AnalyticsLog.getLogger()

                val events = helper.readEvents()

                for (storedEvent in events) {
                    // A null parse result becomes an exception, so the catch below removes every
                    // row already inserted.
                    val event = jsonParser.fromJson(O7AnalyticsEvent::class.java, storedEvent.data)
                        ?: throw Exception("Parsing event failed: ${storedEvent.data}")

                    event.sequenceNumber = storedEvent.sequenceNumber.toInt()

                    db.insert(
                        "o7_analytics_events",
                        SQLiteDatabase.CONFLICT_ABORT,
                        event.toContentValues(),
                    )
                }

                logger()
                O7AnalyticsLog.getLogger()
            } catch (e: Exception) {
                logger()
                O7AnalyticsLog.getLogger()
                // Clearing the table and its SQLITE_SEQUENCE entry leaves no partial copy and
                // restarts the autoincrement count.
                db.delete("o7_analytics_events", null, null)
                db.delete("SQLITE_SEQUENCE", "NAME=?", arrayOf("o7_analytics_events"))
            } finally {
                // This runs after both success and failure, so the old file is removed and the
                // copy is not tried again from it.
                helper.deleteDatabase()
            }
        }
    }

    private fun O7AnalyticsEvent.toContentValues(): ContentValues = ContentValues().apply {
        put("seqNum", sequenceNumber)
        put("gid", groupId)
        put("eid", eventId)
        put("rts", timeStamp)
        put("p1", param1)
        put("p2", param2)
        put("p3", param3)
        put("p4", param4)
        put("p5", param5)
        put("data", data)
        put("reportingId", reportingId)
        put("res", elapsedTime)
        put("appVersion", appVersion)
        put("sid", sessionId)
        put("usid", engineSessionId)
        put("wifi", network)
        put("rtzo", timeZoneOffset)
        put("oDE", isOnDemand)
        put("immediate", false)
    }
}
