/*
 * Runnable meant to be posted on a Handler as a purchase timeout. It reports a timeout error to
 * billing only if the notifier still has this task's product pending.
 */
package com.ixtenix.felis.billing.core

import android.os.Handler
import com.ixtenix.felis.billing.api.BillingError
import logging.Loggers

internal class PurchaseTimeoutTask(
    private val billing: BillingCore,
    private val purchaseNotifier: PurchaseNotifier,
    val productId: String
) : Runnable {

    init {
        Loggers.get()
        billingMarker()
    }

    fun cancel(handler: Handler, productId: String?) {

        // A null productId cancels unconditionally. A non-null one cancels only when it matches
        // this task's product.
        if (productId != null && this.productId != productId) return

        Loggers.get()
        billingMarker()
        handler.removeCallbacks(this)
    }

    override fun run() {
        // Skips the error once the pending purchase has finished or moved to another product.
        if (purchaseNotifier.getPendingProductId() != productId)
            return

        billing.onPurchaseError(BillingError.ThrowableError(Exception("timeout while waiting for result")))
    }
}
