/*
 * Copies a positive videoCount from the AppsFlyerPref preferences into the new preferences when
 * they lack one, then empties the old file.
 */
package com.ixtenix.felis.core.analytics

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.util.PreferenceMigration
import services.ServiceLookup
import logging.felisLogger

class AppsFlyerPrefsMigration : PreferenceMigration {
    private val prefsName = "AppsFlyerPref"

    override fun migrate(
        context: Context,
        newPrefs: SharedPreferences,
        oldVersion: Long,
        newVersion: Long
    ) {
        val old = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val count = old.getInt("videoCount", 0)
        // A value already in the new preferences is never overwritten by the old count.
        if (!newPrefs.contains("videoCount")) {
            if (count > 0) {
                newPrefs.edit {
                    felisLogger().info(
                        ServiceLookup.uidService,
                        "Migrate videoCount from $prefsName: $count"
                    )
                    putInt("videoCount", count)
                }
            }
        }
        // Runs on every call, so a later run reads the default of zero and copies nothing.
        old.edit { clear() }
    }
}
