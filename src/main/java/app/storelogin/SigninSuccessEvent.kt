package app.storelogin

import app.analytics.AnalyticsEvent

/**
 * Its action differs from AutoSigninSuccessEvent, and both set forceSend and important.
 */
class SigninSuccessEvent : AnalyticsEvent(category = "store-login", action = "signin-successful", forceSend = true,
    important = true)
