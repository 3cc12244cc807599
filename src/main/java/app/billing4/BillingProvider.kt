/*
 * Exposes a Billing instance, and its nested Factory builds a provider from a Context.
 */
package app.billing4

import android.content.Context
import com.ixtenix.felis.billing.api.Billing

interface BillingProvider {

    interface Factory {
        fun create(context: Context): BillingProvider
    }

    fun getBilling(): Billing
}
