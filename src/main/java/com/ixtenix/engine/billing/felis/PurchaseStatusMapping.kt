package com.ixtenix.engine.billing.felis

import com.ixtenix.felis.billing.api.BillingError

/** Maps the error to a status for [productId]; [BillingError.Unknown] is reported as canceled. */
internal fun BillingError.toStatusMap(productId: String): Map<String, String> {
    // Every error but Unknown, including any new subtype, maps to FAILURE.
    val status = if (this is BillingError.Unknown) "CANCELED" else "FAILURE"
    return mapOf(productId to status)
}
