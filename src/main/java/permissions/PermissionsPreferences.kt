/*
 * Opens the private FelisPermissions preferences file and runs the permission migration on it
 * before returning, so callers get already-migrated preferences.
 */
package permissions

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.permissions.PermissionMigrator

internal interface PermissionsPreferences {

    companion object PreferencesFactory {
        fun openPreferences(
            context: Context,
            migration: PermissionMigrator
        ): SharedPreferences {
            val prefs = context.getSharedPreferences("FelisPermissions", Context.MODE_PRIVATE)
            migration.migrate(context, prefs)
            return prefs
        }

    }
}
