/*
 * Analytics event store-login/signin-failed, always enabled, with the reason as param1.
 */
package app.storelogin

import app.analytics.AnalyticsEvent

class SigninFailedEvent(reason: String) : AnalyticsEvent(groupId = "store-login", eventId = "signin-failed",
    alwaysEnabled = true, param1 = reason)
