/*
 * Copies a stored uid and app token from the app's older shared preferences into the given new
 * preferences, with the token placed under a new key. It then deletes both entries from the old
 * store. The work runs only when oldVersion is -1. The new values are written and applied before
 * the old entries are removed.
 */
package com.ixtenix.felis.core.info

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.core.compat.PreferencesCompat
import com.ixtenix.felis.core.util.PreferenceMigration
import services.ServiceLookup
import logging.felisLogger

class PreferencesMigration : PreferenceMigration {

    override fun migrate(
        context: Context,
        newPrefs: SharedPreferences,
        oldVersion: Long,
        newVersion: Long
    ) {
        // Any oldVersion other than -1 returns without reading or writing either store.
        if (oldVersion != -1L) {
            return
        }

        with(PreferencesCompat.getAppPreferences(context)) {
            val oldUid = getString("PreferencesUidProvider.uid", null)
            val oldAppToken = getString("o7appToken", null)

            // A key is written only when its old value is non-null, so a missing entry leaves the
            // new key untouched.
            with(newPrefs.edit()) {
                if (oldUid != null) {
                    felisLogger().debug(ServiceLookup.uidService, "Migrate uid from old preferences: $oldUid")
                    putString("PreferencesUidProvider.uid", oldUid)
                }
                if (oldAppToken != null) {
                    felisLogger().debug(ServiceLookup.environmentInfoService, "Migrate app token from old preferences")
                    putString("EnvironmentInfo.appToken", oldAppToken)
                }
                apply()
            }
            // Both old keys are removed whether or not they held a value.
            with(edit()) {
                remove("PreferencesUidProvider.uid")
                remove("o7appToken")
                apply()
            }
        }
    }
}
