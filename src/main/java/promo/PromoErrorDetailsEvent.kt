/*
 * Analytics event "data-content-error" in the promo-error-details group, with the error type in
 * param1, the nullable parent webview id in param2, and a data payload.
 */
package promo

import app.analytics.AnalyticsEvent

internal class PromoErrorDetailsEvent(
    errorType: String,
    parentWebviewId: String?,
    data: String?
) :
    AnalyticsEvent(
        groupId = "promo-error-details",
        eventId = "data-content-error",
        data = data,
        param1 = errorType,
        param2 = parentWebviewId
    )
