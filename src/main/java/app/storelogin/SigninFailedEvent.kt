package app.storelogin

import app.analytics.AnalyticsEvent

/**
 * The failure reason is sent as the label, and the event is not marked important.
 */
class SigninFailedEvent(reason: String) : AnalyticsEvent(category = "store-login", action = "signin-failed",
    forceSend = true, label = reason)
