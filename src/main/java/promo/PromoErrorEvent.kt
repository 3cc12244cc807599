package promo

import app.analytics.AnalyticsEvent

/**
 * Has the same event name as PromoErrorDetailsEvent but no data. The scope tells them apart.
 */
internal class PromoErrorEvent(errorType: String, parentWebviewId: String?) :
    AnalyticsEvent(
        scope = "promo-error",
        name = "data-content-error",
        errorType = errorType,
        parentWebviewId = parentWebviewId
    )
