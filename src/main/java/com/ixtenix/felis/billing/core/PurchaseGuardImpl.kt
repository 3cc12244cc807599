/*
 * Keeps a running total of the prices of purchases whose receipt is not valid, stored in the
 * injected shared preferences. The total is zeroed whenever the stored day-of-month value differs
 * from today's. The preferences are loaded lazily, so that check happens on the first read of
 * wasted or call to addWasted. The listener is registered at construction and feeds addWasted.
 */
package com.ixtenix.felis.billing.core

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.PurchaseResult
import dagger.Lazy
import java.util.Calendar

internal class PurchaseGuardImpl(
    purchaseNotifier: PurchaseNotifier,
    sharedPreferencesInject: Lazy<SharedPreferences>
) : BillingExtension {

    companion object {

        private fun loadPreferences(preferencesProvider: Lazy<SharedPreferences>): SharedPreferences {
            val calendarCurrent = Calendar.getInstance()
            val currentMonth = calendarCurrent[Calendar.DAY_OF_MONTH]
            val preferences = preferencesProvider.get()

            // The -1 default makes the first run always write. Example: stored 14, today 15, so 15
            // is stored and wasted becomes 0.
            if (currentMonth != preferences.getInt("PurchaseGuard.currentMonth", -1)) {
                preferences.edit {
                    putInt("PurchaseGuard.currentMonth", currentMonth)
                    putFloat("PurchaseGuard.wasted", 0f)
                }
            }

            return preferences
        }
    }

    /**
     * The lazy wrapper runs the reset check once per instance, not on every read.
     */
    private val preferencesLazy = lazy { loadPreferences(sharedPreferencesInject) }
    private val preferences by preferencesLazy

    val wasted: Float get() = preferences.getFloat("PurchaseGuard.wasted", 0.0f)

    private val purchaseListener = Billing.PurchaseUpdateListener { update ->
        if (update is PurchaseResult.DetailedPurchase) {
            // A null receipt or a null isValid also counts as not valid.
            if (update.purchase.receipt?.isValid != true) {
                update.details.price?.let {
                    addWasted(it.toDouble())
                }
            }
        }
    }

    init {
        purchaseNotifier.addOnPurchaseUpdatedListener(purchaseListener)
    }

    fun addWasted(d: Double) {
        preferences.edit {
            // Reads the current total and writes it back with d added, as a Float.
            putFloat("PurchaseGuard.wasted", wasted + d.toFloat())
        }
    }
}
