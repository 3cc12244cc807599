package com.ixtenix.felis.permissions

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.core.compat.PreferencesHelper

/**
 * Moves permission data stored in the legacy preferences (keyed by manifest permission)
 * into the given new preferences, under the keys built by requestCountKey and grantedKey.
 *
 * The migration is only done when the new preferences don't hold any
 * "systemPermissionRequestCount" or "systemPermissionGranted" keys yet.
 */
public class PermissionMigrator {
    /**
     * Checks if the preferences already contain any permission keys.
     * @param preferences preferences to look into
     * @return true if any permission key is present, otherwise false
     */
    fun hasPermissionKeys(preferences: SharedPreferences): Boolean {
        // Only key names are checked, so a stored entry of any value type counts as present.
        val permissionKeys = preferences.all.keys
        for (permission in Permission.values()) {
            if (permissionKeys.contains(permission.requestCountKey())
                || permissionKeys.contains(permission.grantedKey())
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Runs the one-time migration.
     * @param context used to obtain the legacy preferences
     * @param newPrefs preferences that the data is migrated into
     */
    fun migrate(context: Context, newPrefs: SharedPreferences) {
        // If any new-format key exists, the migration is treated as already done, so legacy values
        // never overwrite newer data.
        if (!hasPermissionKeys(newPrefs)) {
            val androidPrefs = PreferencesHelper.getPreferences(context)

            for (permission in Permission.values()) {
                // only migrate permissions that are in the preferences already
                if (androidPrefs.contains(permission.manifestPermission)) {
                    // In the legacy layout the count sits under the bare manifest permission and
                    // the flag under the same name plus "_granted". A missing flag becomes false.
                    val requestCount =
                        androidPrefs.getInt(permission.manifestPermission, 0)
                    val isGranted =
                        androidPrefs.getBoolean(permission.manifestPermission + "_granted", false)

                    // New values are written before the legacy ones are removed. Both edits use
                    // apply, so each permission is migrated on its own and the writes are
                    // asynchronous.
                    val editor = newPrefs.edit()
                    editor.putInt(permission.requestCountKey(), requestCount)
                        .putBoolean(permission.grantedKey(), isGranted)
                        .apply()

                    // remove the legacy entries
                    val oldEditor = androidPrefs.edit()
                    // The legacy entry ending in "all" is removed as well, but its value is not
                    // carried over.
                    oldEditor.remove(permission.manifestPermission)
                        .remove(permission.manifestPermission + "_granted")
                        .remove(permission.manifestPermission + "all")
                        .apply()
                }
            }
        }
    }
}
