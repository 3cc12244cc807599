/*
 * Prepares local storage: a storageCache directory under internal storage, and the private
 * FelisCore preferences, which migrations upgrade whenever the install timestamp changes.
 */
package app.di.providers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.info.AppInfo
import com.ixtenix.felis.core.util.PreferenceMigration
import java.io.File

public interface StorageModule {
    public companion object {

        @JvmStatic
        public fun getStorageDirectory(environmentInfo: AppInfo): File {
            val baseDir = File(environmentInfo.internalStoragePath, "storageCache")
            // mkdir creates only the last directory and its result is ignored, so an existing
            // directory is simply reused.
            baseDir.mkdir()

            return baseDir
        }

        @JvmStatic
        public fun getSharedPreferences(
            context: Context,
            environmentInfo: AppInfo,
            migrations: Set<PreferenceMigration>
        ): SharedPreferences {
            val prefs = context.getSharedPreferences(
                "FelisCore",
                Context.MODE_PRIVATE
            )

            val currentVersion = environmentInfo.installTimestamp
            // A missing value reads as -1, so on a first run every migration gets -1 as the old
            // version.
            val currentStoredVersion =
                prefs.getLong("versionCode", -1)

            // Migrations run only when the stored version differs from the current one
            if (currentVersion != currentStoredVersion) {
                migrations.forEach { migration ->
                    migration.migrate(context, prefs, currentStoredVersion, currentVersion)
                }

                // The value is saved only after every migration returns, so if one throws, all of
                // them run again on the next call. For example, stored 100 and current 200 give
                // migrate(…, 100, 200), and then 200 is saved.
                prefs.edit {
                    putLong("versionCode", currentVersion)
                }
            }

            return prefs
        }
    }
}
