package com.ixtenix.felis.core.audio;

import analytics.AnalyticsEvent;

public final class VolumeEvent extends AnalyticsEvent {
    /**
     * Only time and volume vary per event; the category and name are fixed strings.
     */
    public VolumeEvent(long time, long volume) {
        // 3044 marks the arguments that are left at their default values
        super("volume", "volume-level", 0, time, false, null, null, null, null, null, volume, null, true, 3044, null);
    }
}
