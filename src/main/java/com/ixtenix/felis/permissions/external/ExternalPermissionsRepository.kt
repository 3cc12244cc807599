/*
 * Keeps a growing set of requested permission strings in shared preferences and does every read
 * and write on the injected storage dispatcher. The preferences are only resolved inside that
 * dispatcher. Saving merges new entries into the stored set rather than replacing it.
 */
package com.ixtenix.felis.permissions.external

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import dagger.Lazy

class ExternalPermissionsRepository(
    private val storageDispatcher: CoroutineDispatcher,
    private val preferences: Lazy<SharedPreferences>
) {
    suspend fun getRequestedPermissions(): Set<String> {
        return withContext(storageDispatcher) {
            val prefs = preferences.get()
            return@withContext prefs.getStringSet(KEY_PERMISSIONS_REQUESTED, null)
                ?: emptySet()
        }
    }

    suspend fun savePermissionsRequested(permissions: Set<String>) {
        return withContext(storageDispatcher) {
            val prefs = preferences.get()
            prefs.edit {
                // Copies the stored set into a new HashSet, so putStringSet receives a fresh
                // object rather than the set that preferences returned.
                val saved = getRequestedPermissions()
                val newSet = HashSet(saved)
                newSet.addAll(permissions)

                putStringSet(KEY_PERMISSIONS_REQUESTED, newSet)
            }
        }
    }

    companion object {
        private const val KEY_PERMISSIONS_REQUESTED =
            "ExternalPermissions.permissionsRequested"
    }
}
