/*
 * Finds Billing implementations with ServiceLoader, calls load(context) on each, and returns the
 * single one found, or null when none is registered; more than one registered implementation
 * throws.
 */
package app.billing2

import android.content.Context
import com.ixtenix.felis.billing.api.Billing
import java.util.ServiceLoader

interface BillingLoader {
    companion object {
        @JvmStatic
        fun createBilling(context: Context): Billing? {
            val billingFactories = ServiceLoader.load(
                Billing::class.java,
                Billing::class.java.classLoader
            ).iterator()

            val billings = mutableListOf<Billing>()
            while (billingFactories.hasNext()) {
                val billing: Billing = billingFactories.next()
                // Every implementation is loaded before the count check.
                billing.load(context)
                billings.add(billing)
            }

            return when {
                billings.size > 1 -> throw IllegalStateException("Multiple implementations available when expecting only one for: '${Billing::class.java.name}'")
                else -> billings.firstOrNull()
            }
        }
    }
}
