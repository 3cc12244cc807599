/*
 * Analytics event ixbenia/close that carries the reason string in param5.
 */
package app.quatatix

import app.analytics.AnalyticsEvent

class IxbeniaCloseEvent(reason: String) : AnalyticsEvent(groupId = "ixbenia", eventId = "close", param5 = reason)
