/*
 * Gives billing code one private SharedPreferences file, reached through the companion's
 * getPreferences with any Context.
 */
package app.billing.storage

import android.content.Context
import android.content.SharedPreferences

internal interface BillingStorage {

    companion object BillingPreferences {
        fun getPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences("BillingChinaSP", Context.MODE_PRIVATE)
    }
}
