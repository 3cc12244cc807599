/*
 * Provides a companion that opens the private "FelisPermissions" SharedPreferences store used for
 * permissions.
 */
package app.permissions

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.permissions.PermissionPreferencesMigrator

interface PermissionPreferences {

    companion object PreferencesProvider {
        /**
         * Opens the "FelisPermissions" [SharedPreferences] and performs migration from the old
         * preferences
         */
        fun openPreferences(
            context: Context,
            migration: PermissionPreferencesMigrator
        ): SharedPreferences {

            val prefs = context.getSharedPreferences("FelisPermissions", Context.MODE_PRIVATE)
            // Migration runs on every open and before the prefs are returned, so callers never get
            // the store ahead of migrateLegacyPreferences.
            migration.migrateLegacyPreferences(context, prefs)

            return prefs
        }
    }
}
