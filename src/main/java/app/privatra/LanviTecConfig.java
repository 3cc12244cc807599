package app.privatra;

import app.analytics.AnalyticsEvent;

public class LanviTecConfig extends AnalyticsEvent {
    public LanviTecConfig() {
        // Group and name are fixed, so every instance reports the same event.
        super("cross-promo", "redirect-on-click", 0L, null, false, null, null, null, null, null, null, null, false, 8188, null);
    }
}
