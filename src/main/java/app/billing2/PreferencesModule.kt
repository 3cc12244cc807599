/*
 * Provides Dagger with two private SharedPreferences files, a cloud one and a billing one. The
 * billing one is passed through PaidUserMigration before it is returned.
 */
package app.billing2

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.billing.core.PaidUserMigration
import dagger.Module
import dagger.Provides

@Module
interface PreferencesModule {
    companion object {
        @Provides
        fun getCloudPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(
                "FelisBillingCoreCloud",
                Context.MODE_PRIVATE
            )
        }

        @Provides
        fun getBillingPreferences(context: Context, paidUserMigration: PaidUserMigration): SharedPreferences {
            return context.getSharedPreferences(
                "FelisBillingCore",
                Context.MODE_PRIVATE
            )
                .also {
                    // The migration runs on each call of this provider, on the same preferences
                    // object the caller then receives.
                    paidUserMigration.migrate(context, it)
                }
        }
    }
}
