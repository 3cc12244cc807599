package app.loginevents;

import app.analytics.AnalyticsEvent;

/**
 * Takes no arguments; every instance carries the same store-login event arguments.
 */
public final class SignInPopupShowEvent extends AnalyticsEvent {
    public SignInPopupShowEvent() {
        // Unlike both sign-in success events, this is not sent immediately.
        super("store-login", "signin-popup-show", System.currentTimeMillis(), null, true, null, null, null, null, null, null, null, false);
    }
}
