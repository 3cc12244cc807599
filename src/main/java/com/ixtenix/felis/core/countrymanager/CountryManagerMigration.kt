/*
 * Moves a stored user country-code override from the legacy preferences into the new preferences
 * under a prefixed key, then deletes the legacy entry; the version numbers are ignored.
 */
package com.ixtenix.felis.core.countrymanager

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.compat.PreferencesCompat
import com.ixtenix.felis.core.util.PreferenceMigration
import logging.logger
import markers.LogMarkers

@Suppress("unused")
class CountryManagerMigration : PreferenceMigration {
    override fun migrate(
        context: Context,
        newPrefs: SharedPreferences,
        oldVersion: Long,
        newVersion: Long
    ) {
        val legacyPrefs = PreferencesCompat.getLegacyPreferences(context)
        val userOverrideKey = "ccUserOverride"

        // Runs only when the key exists, so a repeated run finds nothing and writes nothing.
        if (legacyPrefs.contains(userOverrideKey)) {
            val userOverride = legacyPrefs.getString(userOverrideKey, null)
            logger().info(LogMarkers.countryManager, "Migrate countryCodeOverride value from legacy preferences: '$userOverride'")

            newPrefs.edit {
                putString("CountryManagerRepository.userCountryCodeOverride", userOverride)
            }

            // Removal follows the copy, so the value reaches the new store before leaving the old
            // one.
            legacyPrefs.edit { remove(userOverrideKey) }
        }
    }
}
