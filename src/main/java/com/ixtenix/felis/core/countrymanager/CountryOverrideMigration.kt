/*
 * Copies the country code override from the older preferences store into the new preferences under
 * the repository's key, then removes the old entry. It acts only when the old key is present,
 * whatever fromVersion and toVersion are.
 */
package com.ixtenix.felis.core.countrymanager

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.compat.PreferencesHelper
import com.ixtenix.felis.core.util.PreferencesMigration
import logging.LogMarkers
import app.services.ServiceLocator

class CountryOverrideMigration: PreferencesMigration {
    override fun migrate(context: Context, newPrefs: SharedPreferences, fromVersion: Long, toVersion: Long) {
        val oldPreferences = PreferencesHelper.getMigratedPreferences(context)

        if (oldPreferences.contains("ccUserOverride")) {
            val userCountryCodeOverride = oldPreferences.getString("ccUserOverride", null)

            ServiceLocator.INSTANCE.countryManager()
            LogMarkers.getMarker()

            // Save new pref
            newPrefs.edit {
                // Written before the old key is deleted, so an interruption between the two steps
                // leaves the old value in place.
                putString("CountryManagerRepository.userCountryCodeOverride", userCountryCodeOverride)
            }

            // Delete old pref
            oldPreferences.edit {
                remove("ccUserOverride")
            }
        }
    }
}
