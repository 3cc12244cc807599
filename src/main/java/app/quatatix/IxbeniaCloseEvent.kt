package app.quatatix

import app.analytics.AnalyticsEvent

/**
 * The close reason is sent as the label, and forceSend is not set.
 */
class IxbeniaCloseEvent(reason: String) : AnalyticsEvent(category = "ixbenia", action = "close", label = reason)
