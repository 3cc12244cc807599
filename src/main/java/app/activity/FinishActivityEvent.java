package app.activity;

import app.analytics.AnalyticsEvent;

public final class FinishActivityEvent extends AnalyticsEvent {
    public FinishActivityEvent(String activity, String data) {
        // Arguments are positional, so moving one shifts every later field of the event.
        super("felis-activity", "finish", 0L, null, false, null, null, activity, data, null, null, null, false, 7804, null);
    }
}
