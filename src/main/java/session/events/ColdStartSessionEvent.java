/*
 * A cold-start analytics event stamped with its construction time, built with the fixed labels
 * "session-devel" and "cold-start".
 */
package session.events;

import app.analytics.AnalyticsEvent;

public final class ColdStartSessionEvent extends AnalyticsEvent {
    public ColdStartSessionEvent() {
        super("session-devel", "cold-start", System.currentTimeMillis(), null, true, null, null, null, null, null, null, null, true);
    }
}
