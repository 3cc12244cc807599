/*
 * Store-login analytics event signin-successful, timestamped with the current time in milliseconds
 * at construction.
 */
package app.loginevents;

import app.analytics.AnalyticsEvent;

public final class SignInSuccessfulEvent extends AnalyticsEvent {
    public SignInSuccessfulEvent() {
        super("store-login", "signin-successful", System.currentTimeMillis(), null, true, null, null, null, null, null, null, null, true);
    }
}
