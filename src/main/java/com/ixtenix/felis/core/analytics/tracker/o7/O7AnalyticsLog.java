package com.ixtenix.felis.core.analytics.tracker.o7;

import logging.Name;
import app.logging2.NameRegistry;

public abstract class O7AnalyticsLog {
    /**
     * Interned once when the class loads, so getLogger always returns this same Name.
     */
    public static final Name analytics = NameRegistry.interned("O7Analytics");

    public static final Name getLogger() {
        return analytics;
    }
}
