/*
 * Moves the pending-message flag from the legacy preferences into the new ones once, writing false
 * when the legacy key is absent, then deletes the legacy key.
 */
package com.ixtenix.felis.usersupport.data

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.core.compat.PreferencesCompat

internal class PendingMessageMigrator {

    fun migratePendingMessageStatus(context: Context, newPrefs: SharedPreferences) {
        // The key's presence, not its value, marks the migration as done, so a stored false also
        // skips it.
        if (newPrefs.contains("shouldShowPendingMessage")) {
            return
        }

        val legacyPrefs = PreferencesCompat.getLegacyPreferences(context)
        val newPrefsEditor = newPrefs.edit()
        newPrefsEditor.putBoolean(
            "shouldShowPendingMessage",
            legacyPrefs.getBoolean("shouldShowUserSupportPendingMessage", false)
        )
        newPrefsEditor.apply()

        // The legacy key is removed only after the new value has been queued with apply.
        val oldPreferencesEditor = legacyPrefs.edit()
        oldPreferencesEditor.remove("shouldShowUserSupportPendingMessage")
        oldPreferencesEditor.apply()
    }
}
