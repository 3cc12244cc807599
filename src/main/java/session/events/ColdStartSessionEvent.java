package session.events;

import app.analytics.AnalyticsEvent;

public final class ColdStartSessionEvent extends AnalyticsEvent {
    public ColdStartSessionEvent() {
        // Same fixed arguments as FirstRunSessionEvent except for the group and name.
        super("session-devel", "cold-start", 0L, null, true, null, null, null, null, null, null, null, true, 4076, null);
    }
}
