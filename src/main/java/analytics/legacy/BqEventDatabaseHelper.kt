/*
 * Opens the old bqevent.db file without creating or upgrading any schema. It reads the event rows
 * in sequence order and deletes the file afterwards. openExisting returns a helper only if the
 * file already exists, and null otherwise.
 */
package analytics.legacy

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import logging.logger

class BqEventDatabaseHelper(
    private val context: Context
) : SQLiteOpenHelper(context, "bqevent.db", null, 1) {

    /**
     * Both schema hooks do nothing because the helper only reads a database that was written
     * earlier.
     */
    override fun onCreate(db: SQLiteDatabase) = Unit

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun readEvents(): List<StoredEvent> {
        val events = ArrayList<StoredEvent>()
        readableDatabase.query(
            "event",
            arrayOf("seqnum", "data"),
            null,
            null,
            null,
            null,
            "seqnum ASC",
            null
        ).use { cursor ->
            val seqNumIndex = cursor.getColumnIndexOrThrow("seqnum")
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
            // which ends the read.
            val dataIndex = cursor.getColumnIndexOrThrow("data")
            while (cursor.moveToNext()) {
                events.add(
                    StoredEvent(
                        sequenceNumber = cursor.getLong(seqNumIndex),
                        data = cursor.getString(dataIndex)
                    )
                )
            }
        }
        return events
    }

    fun deleteDatabase() {
        // Closing first releases the helper's open connection before the file is removed.
        close()
        if (!context.deleteDatabase("bqevent.db")) {
            // Only looks up the logger; no message is logged
            logger()
        }
    }

    companion object {
        fun openExisting(context: Context): BqEventDatabaseHelper? {
            return if (context.getDatabasePath("bqevent.db").exists()) {
                BqEventDatabaseHelper(context)
            } else {
                null
            }
        }
    }
}
