/*
 * Maps the product id to CANCELED when the user cancelled, otherwise FAILURE, in a one-entry map.
 */
package com.ixtenix.engine.billing.felis

import com.ixtenix.felis.billing.api.PurchaseFailureReason

fun PurchaseFailureReason.toFailureMap(productId: String): Map<String, String> =
    mapOf(
      productId to if (this is PurchaseFailureReason.UserCancelled) "CANCELED" else "FAILURE"
    )
