/*
 * Analytics event for a failed purchase that is always sent.
 */
package app.iap

import app.analytics.AnalyticsEvent
import com.ixtenix.felis.billing.api.BillingError

/**
 * Unknown is labelled canceled, ThrowableError carries its exception message, and every other
 * BillingError is labelled owned.
 */
class OnBuyFailedEvent(
    productId: String,
    failReason: BillingError,
    nativeDialogId: String?
) : AnalyticsEvent(
    "iap",
    "on-buy-failed",
    alwaysEnabled = true,
    param1 = productId,
    param2 = when(failReason) {
        is BillingError.Unknown -> "canceled"
        is BillingError.ThrowableError -> "failure(${failReason.exception.message})"
        else -> "owned"
    },
    param5 = nativeDialogId
)
