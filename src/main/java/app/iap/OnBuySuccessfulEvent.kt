/*
 * Always-enabled iap event for a successful purchase; param1 holds the payment id and param2 the
 * product id.
 */
package app.iap

import app.analytics.AnalyticsEvent

class OnBuySuccessfulEvent(
    productId: String,
    paymentId: String?,
    nativeDialogId: String?
) : AnalyticsEvent(
    "iap",
    "on-buy-successful",
    alwaysEnabled = true,
    param1 = paymentId,
    param2 = productId,
    param5 = nativeDialogId
)
