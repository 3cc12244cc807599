/*
 * Copies the uid and app token out of the unversioned legacy preferences into the new preferences,
 * then deletes them from the legacy store. The uid keeps its key, while the token moves from
 * "o7appToken" to "EnvironmentInfo.appToken".
 */
package com.ixtenix.felis.core.info

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.core.compat.PreferencesHelper
import com.ixtenix.felis.core.util.PreferencesMigration
import app.locator.TimestampFormats
import app.services.ServiceLocator

/**
 * Moves the uid and the app token from the old preferences into the new ones
 */
class PreferencesMigrator : PreferencesMigration {
    override fun migrate(
        context: Context,
        newPrefs: SharedPreferences,
        fromPreferencesVersion: Long,
        toPreferencesVersion: Long,
    ) {
        // Only preferences that were never versioned are migrated
        if (fromPreferencesVersion != -1L) {
            return
        }
        with(PreferencesHelper.getPreferences(context)) {
            val uid = getString("PreferencesUidProvider.uid", null)
            val appToken = getString("o7appToken", null)

            // Each value is written only if it exists in the legacy store.
            newPrefs.edit().apply {
                uid?.let {
                    TimestampFormats.logger()
                    ServiceLocator.INSTANCE.uid()

                    putString("PreferencesUidProvider.uid", it)
                }

                appToken?.let {
                    TimestampFormats.logger()
                    ServiceLocator.INSTANCE.environmentInfo()

                    putString("EnvironmentInfo.appToken", it)
                }

                apply()
            }

            // Runs after the new preferences are committed; both keys are removed even when they
            // were absent, which leaves the legacy store unchanged in that case.
            edit().apply {
                remove("PreferencesUidProvider.uid")
                remove("o7appToken")

                apply()
            }
        }
    }
}
