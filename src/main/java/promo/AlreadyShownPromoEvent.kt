/*
 * Promo-main analytics event "already-shown", with the news type in param1.
 */
package promo

import app.analytics.AnalyticsEvent

internal class AlreadyShownPromoEvent(newsType: String) :
    AnalyticsEvent(groupId = "promo-main", eventId = "already-shown", param1 = newsType)
