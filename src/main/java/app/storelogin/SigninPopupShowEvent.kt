package app.storelogin

import app.analytics.AnalyticsEvent

/**
 * This sets forceSend but, unlike the success events, not important.
 */
class SigninPopupShowEvent : AnalyticsEvent(category = "store-login", action = "signin-popup-show", forceSend = true)
