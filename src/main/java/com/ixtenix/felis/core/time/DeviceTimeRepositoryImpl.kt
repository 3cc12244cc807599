/*
 * Keeps device clock offsets and a sync flag in SharedPreferences under "DeviceTime." keys, with
 * the preferences fetched lazily on first get. Loads return 0 or false when a key is absent.
 * Writes use commit, which blocks until stored, so most calls move onto storageDispatcher.
 * storeDeltaTime records a sync result, storeDeltaTimeLocal updates only the local delta, and
 * resetDeltaTime returns the synced values to their defaults.
 */
package com.ixtenix.felis.core.time

import androidx.core.content.edit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import android.content.SharedPreferences
import dagger.Lazy

class DeviceTimeRepositoryImpl(
    private val prefs: Lazy<SharedPreferences>,
    private val storageDispatcher : CoroutineDispatcher
) : DeviceTimeRepository {
    override suspend fun loadSyncFlag(): Boolean = withContext(storageDispatcher){
        prefs.get().getBoolean("DeviceTime.clockSynced", false)
    }

    override suspend fun loadSystemBootCount(): Int = withContext(storageDispatcher){
        // Only resetDeltaTime writes this key, so it reads 0 until the first reset.
        prefs.get().getInt("DeviceTime.systemBootCount", 0)
    }

    override suspend fun loadDeltaTimeLocal(): Long = withContext(storageDispatcher){
        prefs.get().getLong("DeviceTime.localDeltaTime", 0L)

    }

    override suspend fun storeDeltaTime(
        deltaTimeSync: Long,
        deltaTimeLocalSync: Long,
        timeDiffSynced: Boolean
    ) = withContext(storageDispatcher) {
        // All three values go into one commit, so the offsets and flag change together.
        prefs.get().edit(commit = true) {
            putLong("DeviceTime.serverDeltaTime", deltaTimeSync)
            putLong("DeviceTime.localDeltaTimeSync", deltaTimeLocalSync)
            putBoolean("DeviceTime.clockSynced", timeDiffSynced)
        }
    }

    override suspend fun storeDeltaTimeLocal(deltaTime: Long) = withContext(storageDispatcher) {
        prefs.get().edit(commit = true) {
            // Leaves the synced keys untouched; this key is separate from localDeltaTimeSync,
            // which storeDeltaTime writes.
            putLong("DeviceTime.localDeltaTime", deltaTime)
        }
    }

    override suspend fun loadDeltaTimeLocalSync(): Long = withContext(storageDispatcher) {
        prefs.get().getLong("DeviceTime.localDeltaTimeSync", 0L)
    }

    // Clears the synced state and stores the new local delta and boot count
    override suspend fun resetDeltaTime(
        deltaTimeLocal: Long,
        systemBootCount: Int
    ) = prefs.get().edit(commit = true) {
        putLong("DeviceTime.localDeltaTime", deltaTimeLocal)
        // These zeros equal the load defaults, so after a reset the synced values read as if never
        // stored.
        putLong("DeviceTime.serverDeltaTime", 0)
        putLong("DeviceTime.localDeltaTimeSync", 0)
        putBoolean("DeviceTime.clockSynced", false)
        // systemBootCount is stored as the boot count that loadSystemBootCount returns.
        putInt("DeviceTime.systemBootCount", systemBootCount)
    }

    override suspend fun loadDeltaTimeSync(): Long = withContext(storageDispatcher) {
        prefs.get().getLong("DeviceTime.serverDeltaTime", 0L)
    }
}
