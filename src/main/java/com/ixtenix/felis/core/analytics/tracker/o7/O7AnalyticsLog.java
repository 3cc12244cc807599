/*
 * Holds a single named logger, interned once under "O7Analytics", and both the field and
 * getLogger() return the same object.
 */
package com.ixtenix.felis.core.analytics.tracker.o7;

import logging.facade.Named;
import logging.facade.NamedRegistry;

public abstract class O7AnalyticsLog {
    public static final Named analytics = NamedRegistry.INSTANCE.intern("O7Analytics");

    public static final Named getLogger() {
        return analytics;
    }
}
