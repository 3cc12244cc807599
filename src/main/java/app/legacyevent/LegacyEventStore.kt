/*
 * Reads events out of a legacy SQLite database file, then deletes that file. Callers obtain an
 * instance via openIfExists, read rows in seqnum order with readEvents and finish with
 * deleteLegacyDatabase.
 */
package app.legacyevent

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import logging.felisLogger

class LegacyEventStore(private val context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {

    companion object Factory {
        private const val DATABASE_NAME = "bqevent.db"

        fun openIfExists(context: Context): LegacyEventStore? {
            // Checking the file first keeps the helper from creating an empty database when it is
            // opened.
            if (context.getDatabasePath(DATABASE_NAME).exists().not()) return null

            return LegacyEventStore(context)
        }
    }

    fun deleteLegacyDatabase() {
        // Closing first releases this helper's open connection before its file is deleted; a
        // failed delete only logs a warning.
        close()

        if (context.deleteDatabase(DATABASE_NAME).not()) {
            felisLogger().warn("Could not delete legacy database file: '$DATABASE_NAME'")
        }
    }

    fun readEvents(): List<LegacyEvent> {
        val eventList = ArrayList<LegacyEvent>()

        readableDatabase.query(
            /* table = */ "event",
            /* columns = */ arrayOf("seqnum", "data"),
            /* selection = */ null,
            /* selectionArgs = */ null,
            /* groupBy = */ null,
            /* having = */ null,
            /* orderBy = */ "seqnum ASC",
            /* limit = */ null
        ).use { cursor ->

            val seqNumIdx = cursor.getColumnIndexOrThrow("seqnum")
            // Throws if either column is missing; an empty table yields an empty list, and use
            // closes the cursor even on failure.
            val dataIdx = cursor.getColumnIndexOrThrow("data")

            while (cursor.moveToNext()) {
                val seqNum = cursor.getLong(seqNumIdx)
                val data = cursor.getString(dataIdx)

                eventList.add(LegacyEvent(seqNum, data))
            }
        }
        return eventList
    }

    override fun onCreate(database: SQLiteDatabase) {
        // The legacy database is only read and deleted, so no schema is created here.
    }

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
