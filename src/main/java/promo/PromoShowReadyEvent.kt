/*
 * Promo-main analytics event "show-ready", with the news type in param1, the nullable parent
 * webview id in param2 and optional data, but no timestamp.
 */
package promo

import app.analytics.AnalyticsEvent

internal class PromoShowReadyEvent(
    parentWebviewId: String?,
    newsType: String,
    data: String?
) :
    AnalyticsEvent(
        groupId = "promo-main",
        eventId = "show-ready",
        param1 = newsType,
        data = data,
        param2 = parentWebviewId
    )
