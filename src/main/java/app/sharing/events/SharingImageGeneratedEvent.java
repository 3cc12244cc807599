/*
 * Analytics event in the sharing category with the action image-generated, timestamped with the
 * current wall-clock time when it is constructed.
 */
package app.sharing.events;

import app.analytics.AnalyticsEvent;

public final class SharingImageGeneratedEvent extends AnalyticsEvent {
    public SharingImageGeneratedEvent() {
        super("sharing", "image-generated", System.currentTimeMillis(), null,
                true, null, null, null,
                null, null, null, null, false);
    }
}
