/*
 * Logs an "iap" analytics event for loading product details, with the error flag as text, the
 * message, and the time.
 */
package iap.event

import app.analytics.AnalyticsEvent

class LoadProductsDetailsEvent(
    time: Long,
    loadError: Boolean,
    message: String?,
) : AnalyticsEvent(
    groupId = "iap",
    eventId = "load-products-details",
    param1 = loadError.toString(),
    param2 = message,
    param3 = time
)
