/*
 * Finds Billing implementations through ServiceLoader with Billing's own class loader and calls
 * load(context) on each one before returning it.
 */
package app.billing4

import android.content.Context
import com.ixtenix.felis.billing.api.Billing
import java.util.ServiceLoader

internal interface BillingLoader {

    companion object {
        @JvmStatic
        fun loadBilling(context: Context): Billing? {
            val serviceLoader = ServiceLoader.load(
                Billing::class.java,
                Billing::class.java.classLoader,
            )
            val result = serviceLoader
                .iterator()
                .asSequence()
                .onEach { billing -> billing.load(context) }
                .toList()
            // More than one provider throws IllegalStateException, but only after every one has
            // already been loaded; finding none returns null.
            check(result.size <= 1) {
                "Multiple implementations available when expecting only one for: '${Billing::class.java.name}'"
            }
            return result.firstOrNull()
        }
    }
}
