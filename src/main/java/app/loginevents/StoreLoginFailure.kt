/*
 * Always-enabled analytics event for a failed store sign-in, with the reason as data.
 */
package app.loginevents

import app.analytics.AnalyticsEvent

class StoreLoginFailure(reason: String) : AnalyticsEvent(
    groupId = "store-login",
    eventId = "signin-failed",
    alwaysEnabled = true,
    data = reason
) {
}
