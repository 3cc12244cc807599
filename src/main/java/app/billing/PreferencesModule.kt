/*
 * Opens the two private SharedPreferences files used by billing, "FelisBillingCoreCloud" and
 * "FelisBillingCore". The second one is run through PaidUserMigration before anyone receives it.
 */
package app.billing

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.billing.core.PaidUserMigration

interface PreferencesModule {

    companion object PreferencesProvider {

        fun provideCloudPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(
                "FelisBillingCoreCloud",
                Context.MODE_PRIVATE
            )
        }

        fun provideBillingPreferences(
            context: Context,
            paidUserMigration: PaidUserMigration
        ): SharedPreferences {
            val prefs: SharedPreferences =
                context.getSharedPreferences("FelisBillingCore", Context.MODE_PRIVATE)
            // The migration runs before the prefs are returned, so callers see migrated values. It
            // runs again on every call to this provider.
            paidUserMigration.migrate(context, prefs)
            return prefs
        }
    }
}
