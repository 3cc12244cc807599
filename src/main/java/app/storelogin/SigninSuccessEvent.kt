/*
 * Analytics event store-login/signin-successful, always enabled and sent immediately.
 */
package app.storelogin

import app.analytics.AnalyticsEvent

class SigninSuccessEvent : AnalyticsEvent(groupId = "store-login", eventId = "signin-successful", alwaysEnabled = true,
    immediate = true)
