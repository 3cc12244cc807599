/*
 * Logs an "iap" analytics event for the billing service connection, with the success flag, the
 * message, and the time.
 */
package iap.event

import app.analytics.AnalyticsEvent

class ServiceConnectionEvent(
    time: Long,
    success: Boolean,
    message: String?,
) : AnalyticsEvent(
    groupId = "iap",
    eventId = "service-connection",
    param1 = success.toString(),
    param2 = message,
    param3 = time
)
