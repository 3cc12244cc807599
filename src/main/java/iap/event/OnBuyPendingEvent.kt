/*
 * Logs a pending purchase as an "iap" event that is always enabled: param1 holds the token, param2
 * the product id, and param5 the order id.
 */
package iap.event

import app.analytics.AnalyticsEvent

class OnBuyPendingEvent(
    productId: String,
    purchaseToken: String?,
    orderId: String?,
) : AnalyticsEvent(
    groupId = "iap",
    eventId = "on-buy-pending",
    alwaysEnabled = true,
    param1 = purchaseToken,
    param2 = productId,
    param5 = orderId
)
