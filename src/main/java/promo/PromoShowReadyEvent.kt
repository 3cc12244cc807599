package promo

import app.analytics.AnalyticsEvent

/**
 * Carries the parent webview id instead of a timestamp, and is marked silent.
 */
internal class PromoShowReadyEvent(
    parentWebviewId: String?,
    newsType: String,
    data: String?
) :
    AnalyticsEvent(
        scope = "promo-main",
        name = "show-ready",
        newsType = newsType,
        data = data,
        silent = true,
        parentWebviewId = parentWebviewId
    )
