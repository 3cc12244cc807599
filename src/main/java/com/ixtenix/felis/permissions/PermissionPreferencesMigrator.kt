/*
 * Moves permission request counts and granted flags from the app's general preferences into a
 * dedicated store, then deletes the old entries. Migration runs only while the target holds no
 * new-style key.
 */
package com.ixtenix.felis.permissions

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.core.compat.PreferencesCompat

class PermissionPreferencesMigrator {

    /**
     * True if any permission already has a count or granted key in the new store; an empty store
     * gives false.
     */
    internal fun containsLegacyKeys(newPrefs: SharedPreferences): Boolean {
        val newKeys = newPrefs.all.keys
        return Permission.values().any { permission ->
            newKeys.contains(permission.requestCountKey()) || newKeys.contains(permission.grantedKey())
        }
    }

    /**
     * Retrieves legacy permission information from old prefs, and moves them to the new keys.
     */
    internal fun migrateLegacyPreferences(
        context: Context,
        newPrefs: SharedPreferences,
    ) {
        if (containsLegacyKeys(newPrefs)) {
            return
        }

        val oldPrefs = PreferencesCompat.getAppPreferences(context)
        Permission.values().forEach { permission ->
            if (oldPrefs.contains(permission.manifestPermission)) {
                // Old entries store the count under the bare manifest name and the flag under a
                // "_granted" suffix, defaulting to 0 and false.
                val prevRequestCount = oldPrefs.getInt(permission.manifestPermission, 0)
                val prevGranted = oldPrefs.getBoolean("${permission.manifestPermission}_granted", false)

                with(newPrefs.edit()) {
                    putInt(permission.requestCountKey(), prevRequestCount)
                    putBoolean(permission.grantedKey(), prevGranted)
                    apply()
                }

                // Old keys are removed only after the new values are written, including an
                // "all"-suffixed key that is never read here.
                with(oldPrefs.edit()) {
                    remove(permission.manifestPermission)
                    remove("${permission.manifestPermission}_granted")
                    remove("${permission.manifestPermission}all")
                    apply()
                }
            }
        }
    }
}
