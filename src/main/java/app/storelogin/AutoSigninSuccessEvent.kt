package app.storelogin

import app.analytics.AnalyticsEvent

/**
 * This automatic variant of SigninSuccessEvent also sets forceSend and important.
 */
class AutoSigninSuccessEvent: AnalyticsEvent(category = "store-login", action = "auto-signin-successful",
    forceSend = true, important = true)
