package promo

import app.analytics.AnalyticsEvent

/**
 * Same name as PromoErrorEvent, under its own scope, and it also carries data.
 */
internal class PromoErrorDetailsEvent(
    errorType: String,
    parentWebviewId: String?,
    data: String?
) :
    AnalyticsEvent(
        scope = "promo-error-details",
        name = "data-content-error",
        data = data,
        errorType = errorType,
        parentWebviewId = parentWebviewId
    )
