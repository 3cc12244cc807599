/*
 * Analytics event in the sharing category with the action popup-shown, timestamped with the
 * current time when it is constructed.
 */
package app.sharing.events;

import app.analytics.AnalyticsEvent;

public final class SharingPopupShownEvent extends AnalyticsEvent {
    public SharingPopupShownEvent() {
        super("sharing", "popup-shown", System.currentTimeMillis(), null,
                true, null, null, null,
                null, null, null, null, false);
    }
}
