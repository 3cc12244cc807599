/*
 * Companion returns the app-private SharedPreferences named BillingChinaSP; any Context reaches
 * the same store.
 */
package app.injection.billing

import android.content.Context
import android.content.SharedPreferences

interface BillingChinaPrefs {
  companion object PrefsProvider {
    fun getPrefs(context: Context): SharedPreferences =
      context.getSharedPreferences("BillingChinaSP", Context.MODE_PRIVATE)
  }
}
