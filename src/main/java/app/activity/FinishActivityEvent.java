package app.activity;

import app.analytics.AnalyticsEvent;

public final class FinishActivityEvent extends AnalyticsEvent {
    public FinishActivityEvent(String activity, String data) {
        // Arguments are positional, so moving one shifts every later field of the event; the
        // time stamp is the creation time, as AnalyticsEvent's default gives.
        super("felis-activity", "finish", System.currentTimeMillis(), null, false, null, null, activity, data, null, null, null, false);
    }
}
