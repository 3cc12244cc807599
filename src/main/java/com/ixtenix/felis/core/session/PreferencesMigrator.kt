/*
 * Copies the session id, start and end from an older preferences file into the new
 * SharedPreferences, but only while the new store has no session id yet. Each old value is read
 * with -1 as the marker for a missing key, and a value is written only if it was found. All writes
 * go through one androidx edit block, which applies them together when the block ends.
 */
package com.ixtenix.felis.core.session

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.util.PreferenceMigration
import logging.felisLogger
import markers.LogMarkers

internal class PreferencesMigrator : PreferenceMigration {

    override fun migrate(context: Context, newPrefs: SharedPreferences, existingSessionId: Long,
            existingSessionStart: Long) {
        // Any id other than -1 means the new store already holds a session, so old data must not
        // overwrite it.
        if (existingSessionId != -1L) {
            return
        }

        val oldPrefs: SharedPreferences =
                context.getSharedPreferences("prefsEventTrackerDevel", Context.MODE_PRIVATE)

        val oldSessionIdKey = "prefsSessionIdKey"
        val oldSessionStartKey = "prefsSessionStartKey"
        val oldSessionEndKey = "prefsSessionEndKey"

        // -1 is returned when the key is absent, and each check below uses it to skip that key.
        val oldSessionId = oldPrefs.getLong(oldSessionIdKey, -1L)
        val oldSessionStart = oldPrefs.getLong(oldSessionStartKey, -1L)
        val oldSessionEnd = oldPrefs.getLong(oldSessionEndKey, -1L)

        newPrefs.edit {
            // Ids of zero or below are skipped as well. As an example, an old id of 5 is stored as
            // 4.
            if (oldSessionId != -1L && oldSessionId > 0) {
                felisLogger().debug(LogMarkers.sessionService, "Migrate session id from old preferences: $oldSessionId")
                // Decremented because the id is incremented again when the next session starts
                putLong("Session.id", oldSessionId - 1)
            }
            // Start and end times are copied unchanged, each independently of whether the id was
            // found.
            if (oldSessionStart != -1L) {
                felisLogger().debug(LogMarkers.sessionService,
                        "Migrate session start time from old preferences: $oldSessionStart")
                putLong("Session.start", oldSessionStart)
            }
            if (oldSessionEnd != -1L) {
                felisLogger().debug(LogMarkers.sessionService,
                        "Migrate session end time from old preferences: $oldSessionEnd")
                putLong("Session.end", oldSessionEnd)
            }
        }
    }
}
