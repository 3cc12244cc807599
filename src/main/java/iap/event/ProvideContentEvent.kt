/*
 * Logs an "iap" event that is always enabled when content is provided, with the purchase token in
 * param1 and the product id in param2.
 */
package iap.event

import app.analytics.AnalyticsEvent

class ProvideContentEvent(
    productId: String,
    purchaseToken: String?,
) : AnalyticsEvent(
    groupId = "iap",
    eventId = "provide-content",
    alwaysEnabled = true,
    param1 = purchaseToken,
    param2 = productId,
)
