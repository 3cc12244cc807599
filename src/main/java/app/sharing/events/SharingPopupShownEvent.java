package app.sharing.events;

import app.analytics.AnalyticsEvent;

public final class SharingPopupShownEvent extends AnalyticsEvent {
    public SharingPopupShownEvent() {
        // Takes no arguments, so every instance carries identical event data.
        super("sharing", "popup-shown", 0L, null,
                true, null, null, null,
                null, null, null, null, false, 8172, null);
    }
}
