/*
 * Stores the id of the last session for which a heartbeat was sent in shared preferences, running
 * every read and write on the given storage dispatcher. A missing key reads back as -1, and
 * `getLastSessionId` turns that into null.
 */
package com.ixtenix.felis.core.heartbeat

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import dagger.Lazy

internal class HeartbeatRepository(
    private val sharedPreferences: Lazy<SharedPreferences>,
    private val storageDispatcher: CoroutineDispatcher
) {
    suspend fun getLastSessionId(): Long? {
        return withContext(storageDispatcher) {
            val lastSessionId = sharedPreferences.get().getLong(
                PREF_KEY_LAST_SESSION_ID,
                NO_SESSION
            )
            // Only positive-side ids count as a stored session: a stored 7 returns 7, while -1
            // (the default for a missing key) returns null.
            if (lastSessionId > NO_SESSION) {
                lastSessionId
            } else null
        }
    }

    suspend fun saveLastSessionId(id: Long) {
        withContext(storageDispatcher) {
            with(sharedPreferences.get().edit()) {
                putLong(PREF_KEY_LAST_SESSION_ID, id)
                // `apply()` updates the in-memory preferences at once and writes to disk in the
                // background, so a following read sees the new id.
                apply()
            }
        }
    }

    companion object {
        private const val PREF_KEY_PREFIX = "HeartbeatRepository"
        private const val PREF_KEY_LAST_SESSION_ID = "$PREF_KEY_PREFIX.lastSessionId"
        private const val NO_SESSION = -1L
    }
}
