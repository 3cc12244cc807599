/*
 * A new-session analytics event stamped with its construction time; it passes through the
 * background_time and session_time given, either of which may be null.
 */
package session.events;

import app.analytics.AnalyticsEvent;

public final class NewSessionEvent extends AnalyticsEvent {
    public NewSessionEvent(Long background_time, Long session_time) {
        super("session-devel", "new-session", System.currentTimeMillis(), background_time, true, null, null, null, null, session_time, null, null, true);
    }
}
