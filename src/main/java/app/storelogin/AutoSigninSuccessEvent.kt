/*
 * Analytics event store-login/auto-signin-successful, always enabled and sent immediately.
 */
package app.storelogin

import app.analytics.AnalyticsEvent

class AutoSigninSuccessEvent: AnalyticsEvent(groupId = "store-login", eventId = "auto-signin-successful",
    alwaysEnabled = true, immediate = true)
