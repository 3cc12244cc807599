/*
 * Declares acknowledging a purchase from its details, with the receipt delivered through a
 * BillingCallback rather than returned.
 */
package com.ixtenix.felis.billing.core.repository

import app.billing.verification.PurchaseDetails
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.BillingCallback

interface PurchaseRepository2 {

    fun acknowledge(purchaseDetails: PurchaseDetails, callback: BillingCallback<Purchase.PurchaseReceipt>)

}
