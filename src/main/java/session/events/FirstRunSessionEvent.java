/*
 * A first-run analytics event stamped with its construction time, using "session" instead of the
 * "session-devel" label used by the other session events.
 */
package session.events;

import app.analytics.AnalyticsEvent;

public final class FirstRunSessionEvent extends AnalyticsEvent {
    public FirstRunSessionEvent() {
        super("session", "first-run", System.currentTimeMillis(), null, true, null, null, null, null, null, null, null, true);
    }
}
