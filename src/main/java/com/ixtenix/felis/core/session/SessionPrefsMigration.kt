/*
 * Copies the session id, start and end from the older preferences file into the new preferences,
 * only when oldVersion is -1. A stored -1 in the old file means the field is absent, so that field
 * is skipped. The old file is left as it is.
 */
package com.ixtenix.felis.core.session

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.core.util.PreferencesMigration
import logging.Logging
import markers.LogMarkers

class SessionPrefsMigration: PreferencesMigration {
    override fun migrate(context: Context, newPrefs: SharedPreferences, oldVersion: Long, currentVersion: Long) {

        if (oldVersion != -1L) return

        with(context.getSharedPreferences("prefsEventTrackerDevel", Context.MODE_PRIVATE)) {
            val sessionId = getLong("prefsSessionIdKey", -1)
            val sessionStart = getLong("prefsSessionStartKey", -1)
            val sessionEnd = getLong("prefsSessionEndKey", -1)

            with(newPrefs.edit()) {
                // The id is copied only when positive, and one lower, so a stored 5 becomes 4.
                if (sessionId != -1L && sessionId > 0) {
                    Logging.getLogger().debug(LogMarkers.session, "Migrate session id")
                    putLong("Session.id", sessionId - 1)
                }
                if (sessionStart != -1L) {
                    Logging.getLogger().debug(LogMarkers.session, "Migrate session start")
                    putLong("Session.start", sessionStart)
                }
                if (sessionEnd != -1L) {
                    Logging.getLogger().debug(LogMarkers.session, "Migrate session end")
                    putLong("Session.end", sessionEnd)
                }
                // All copied values go out in one edit, which is written asynchronously.
                apply()
            }
        }

    }
}
