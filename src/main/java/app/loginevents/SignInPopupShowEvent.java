package app.loginevents;

import app.analytics.AnalyticsEvent;

/**
 * Takes no arguments; every instance carries the same store-login event arguments.
 */
public final class SignInPopupShowEvent extends AnalyticsEvent {
    public SignInPopupShowEvent() {
        // Unlike both sign-in success events, this passes false and 8172.
        super("store-login", "signin-popup-show", 0L, null, true, null, null, null, null, null, null, null, false, 8172, null);
    }
}
