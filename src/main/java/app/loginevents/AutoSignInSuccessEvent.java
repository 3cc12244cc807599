/*
 * Store-login analytics event auto-signin-successful, timestamped with the current time in
 * milliseconds at construction.
 */
package app.loginevents;

import app.analytics.AnalyticsEvent;

public final class AutoSignInSuccessEvent extends AnalyticsEvent {
    public AutoSignInSuccessEvent() {
        super("store-login", "auto-signin-successful", System.currentTimeMillis(), null, true, null, null, null, null, null, null, null, true);
    }
}
