/*
 * Logs an "iap" analytics event when product loading starts, with no parameters.
 */
package iap.event

import app.analytics.AnalyticsEvent

class LoadProductsStartEvent(
) : AnalyticsEvent(
    groupId = "iap",
    eventId = "load-products-start"
)
