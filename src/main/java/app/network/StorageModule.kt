/*
 * Opens the app's private preferences, running migrations whenever the stored version code differs
 * from the current one, and creates the cache directory under internal storage.
 */
package app.network

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.util.PreferencesMigration
import java.io.File

interface StorageModule {

    companion object {

        @JvmStatic
        fun openPreferences(
            context: Context,
            environmentInfo: EnvironmentInfo,
            migrations: Set<@JvmSuppressWildcards PreferencesMigration>
        ): SharedPreferences {
            return context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE).apply {
                val currentVersion: Long = environmentInfo.versionCode
                // -1 marks a first run, so migrations receive -1 as the previous version; a
                // downgrade also differs and triggers them.
                val savedVersion = getLong("versionCode", -1L)
                // Run migrations once per version change, then remember the new version
                if (currentVersion != savedVersion) {
                    // Migrations run in the Set's iteration order. The version is saved only after
                    // all of them succeed, so a throwing migration reruns on the next open.
                    migrations.forEach {
                        it.migrate(context, this, savedVersion, currentVersion)
                    }
                    edit {
                        putLong("versionCode", currentVersion)
                    }
                }
            }
        }

        @JvmStatic
        fun createCacheDirectory(environmentInfo: EnvironmentInfo): File {
            val internalStoragePath = File(environmentInfo.internalStoragePath)
            return File(internalStoragePath, "storageCache").also {
                // mkdir creates only the last path level and its result is ignored, so an existing
                // directory is fine.
                it.mkdir()
            }
        }
    }
}
