/*
 * Logs an "iap" analytics event for a purchases refresh, with the error flag as text, the message,
 * and the time.
 */
package iap.event

import app.analytics.AnalyticsEvent

class RefreshPurchasesEvent(
    time: Long,
    loadError: Boolean,
    message: String?,
) : AnalyticsEvent(
    groupId = "iap",
    eventId = "refresh-purchases",
    param1 = loadError.toString(),
    param2 = message,
    param3 = time
)
