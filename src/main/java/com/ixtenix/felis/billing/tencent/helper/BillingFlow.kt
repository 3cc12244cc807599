/*
 * Declares one suspending operation that starts a purchase of a product from an activity and
 * returns the resulting purchase.
 */
package com.ixtenix.felis.billing.tencent.helper

import android.app.Activity
import com.ixtenix.felis.billing.china.repository.ChinaProductDetails
import java.io.UnsupportedEncodingException
import billing.InAppPurchase

interface BillingFlow {
    /**
     * Callers must handle UnsupportedEncodingException when awaiting this call.
     */
    @Throws(UnsupportedEncodingException::class)
    suspend fun launchBillingFlow(activity: Activity, product: ChinaProductDetails): InAppPurchase
}
