/*
 * Tracks how often each permission has been asked for, at two levels. One is a per-session tally
 * in memory, keyed by the manifest permission string and wiped when the session ends. The other is
 * a stored count plus a granted flag in SharedPreferences, read and written on the storage
 * dispatcher, with the preferences fetched lazily on first use.
 */
package com.ixtenix.felis.permissions

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import dagger.Lazy

class PermissionRepository(
    session: Session,
    private val preferences: Lazy<SharedPreferences>,
    private val storageDispatcher: CoroutineDispatcher,
) {

    /**
     * A missing entry counts as zero, and entries last only until the next session end.
     */
    private val permissionRequestCounts = hashMapOf<String, Int>()

    /**
     * Registered once at construction, so this repository's tally is cleared each time the session
     * ends.
     */
    init {
        session.addListener(object : Session.SessionListener {
            override fun onSessionEnd() {
                permissionRequestCounts.clear()
            }
        })
    }

    fun getRequestCount(permission: Permission): Int {
        return permissionRequestCounts[permission.manifestPermission] ?: 0
    }

    suspend fun getSystemPermissionRequestCount(permission: Permission): Int =
        withContext(storageDispatcher) {
            preferences.get().getInt(permission.requestCountKey(), 0)
        }

    fun increaseRequestCount(permission: Permission) {
        // The first call for a permission stores 0 + 1 = 1, and the next call stores 2.
        val count = (permissionRequestCounts[permission.manifestPermission] ?: 0) + 1
        permissionRequestCounts[permission.manifestPermission] = count
    }

    suspend fun increaseSystemPermissionRequestCount(permission: Permission) {
        withContext(storageDispatcher) {
            val key = permission.requestCountKey()
            val sharedPreferences = preferences.get()
            // Reads the value, then writes it back under the same key. A stored 3 becomes 4, and
            // an absent key starts from 0 and becomes 1.
            sharedPreferences.getInt(key, 0).let { requestCount ->
                sharedPreferences.edit { putInt(key, requestCount + 1) }
            }
        }
    }

    suspend fun isSystemPermissionGranted(permission: Permission): Boolean =
        withContext(storageDispatcher) {
            // Gives false until a value has been stored for this permission.
            preferences.get().getBoolean(permission.grantedKey(), false)
        }

    /**
     * Clears both the session tally and the stored count, but leaves the granted flag unchanged.
     */
    suspend fun resetAllCounts(permission: Permission) {
        withContext(storageDispatcher) {
            permissionRequestCounts.remove(permission.manifestPermission)

            preferences.get().edit {
                remove(permission.requestCountKey())
            }
        }
    }

    suspend fun setSystemPermissionGranted(permission: Permission, isGranted: Boolean) {
        withContext(storageDispatcher) {
            preferences.get().edit {
                putBoolean(permission.grantedKey(), isGranted)
            }
        }
    }
}
