package app.loginevents

import app.analytics.AnalyticsEvent

/**
 * Debug analytics event for a failed store sign-in, carrying the failure reason.
 */
class StoreLoginFailure(reason: String) : AnalyticsEvent(
    category = "store-login",
    action = "signin-failed",
    debug = true,
    reason = reason
) {
}
