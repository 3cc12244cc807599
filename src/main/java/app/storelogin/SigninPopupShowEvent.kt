/*
 * Analytics event store-login/signin-popup-show, always enabled and carrying no parameters.
 */
package app.storelogin

import app.analytics.AnalyticsEvent

class SigninPopupShowEvent : AnalyticsEvent(groupId = "store-login", eventId = "signin-popup-show", alwaysEnabled = true)
