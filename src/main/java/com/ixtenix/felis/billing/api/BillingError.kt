/*
 * Models a billing failure as either an unknown error with no message or a wrapped throwable with
 * an optional message.
 */
package com.ixtenix.felis.billing.api

sealed class BillingError(val message: String?) {
    object Unknown : BillingError(null)
    class ThrowableError(val exception: Throwable, message: String? = null) : BillingError(message) {
        /**
         * Prints the throwable's message, not the message field, so the two can differ.
         */
        override fun toString(): String {
            return "Error(${exception.message})"
        }
    }
}
