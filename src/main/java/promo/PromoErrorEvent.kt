/*
 * Analytics event "data-content-error" in the promo-error group, carrying the error type and the
 * optional parent webview id, with no data.
 */
package promo

import app.analytics.AnalyticsEvent

internal class PromoErrorEvent(errorType: String, parentWebviewId: String?) :
    AnalyticsEvent(
        groupId = "promo-error",
        eventId = "data-content-error",
        param1 = errorType,
        param2 = parentWebviewId
    )
