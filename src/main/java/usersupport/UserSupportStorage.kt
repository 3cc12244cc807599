/*
 * Opens the private "FelisUserSupport" preferences and runs the user-support migration on them.
 */
package usersupport

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.usersupport.data.PrefsMigration

internal interface UserSupportStorage {

    companion object {
        private const val PREFERENCES_NAME = "FelisUserSupport"

        fun getPreferences(context: Context, userSupportMigration: PrefsMigration): SharedPreferences =
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .also {
                    // The migration runs on every call, before the preferences are returned.
                    userSupportMigration.migrate(context, it)
                }
    }
}
