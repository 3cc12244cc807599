/*
 * Moves the videoCount integer from the old "AppsFlyerPref" preferences into newPrefs, then
 * empties the old file; both version numbers are ignored.
 */
package com.ixtenix.felis.core.analytics

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.util.PreferencesMigration
import logging.Loggers
import app.services.ServiceLocator

class AppsFlyerPrefsMigrator : PreferencesMigration {

    val prefsName: String = "AppsFlyerPref"

    override fun migrate(
        context: Context, newPrefs: SharedPreferences,
        oldVersion: Long, newVersion: Long
    ) {
        val oldSharedPreferences =
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

        val videoCount = oldSharedPreferences.getInt("videoCount", 0)

        // Copies only a positive count, and never overwrites a count already present in newPrefs.
        if (!newPrefs.contains("videoCount") && videoCount > 0) {
            newPrefs.edit {
                // Logger and uid are only looked up here; nothing is logged
                Loggers.getLogger()
                ServiceLocator.INSTANCE.uid()
                putInt("videoCount", videoCount)
            }
        }

        // The old file is cleared even when nothing was copied, so a second run reads a count of 0
        // and copies nothing.
        oldSharedPreferences.edit {
            clear()
        }
    }
}
