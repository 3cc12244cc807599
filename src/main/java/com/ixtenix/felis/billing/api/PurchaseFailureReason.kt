/*
 * Lists why a purchase failed: the user cancelled, the service was unavailable, or an error was
 * wrapped with an optional message.
 */
package com.ixtenix.felis.billing.api

sealed class PurchaseFailureReason(val message: String?) {
    object UserCancelled : PurchaseFailureReason(null)
    class ErrorReason(
        val exception: Throwable,
        message: String? = null,
    ) : PurchaseFailureReason(message) {
        override fun toString(): String = "Error(${exception.message})"
    }

    object ServiceUnavailable : PurchaseFailureReason(null)
}
