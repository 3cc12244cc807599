/*
 * Copies a boolean flag from the preferences returned by PreferencesHelper into a given
 * SharedPreferences under a new key, then deletes the old key.
 */
package com.ixtenix.felis.usersupport.data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.compat.PreferencesHelper

class PrefsMigration {
    // Moves the pending-message flag from the legacy preferences into the new ones, once.
    fun migrate(context: Context, newPrefs: SharedPreferences) {
        // A present key, even one holding false, marks the copy as done, so both stores stay
        // untouched.
        if (newPrefs.contains("shouldShowPendingMessage")) {
            return
        }

        val oldPrefs = PreferencesHelper.getMigratedPreferences(context)

        newPrefs.edit().also { prefs ->
            prefs.putBoolean(
                "shouldShowPendingMessage",
                oldPrefs.getBoolean("shouldShowUserSupportPendingMessage", false)
            )
        }.apply()

        oldPrefs.edit { remove("shouldShowUserSupportPendingMessage") }
    }
}
