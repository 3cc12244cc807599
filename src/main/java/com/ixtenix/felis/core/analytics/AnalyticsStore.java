package com.ixtenix.felis.core.analytics;

import app.analytics.AnalyticsEvent;

public interface AnalyticsStore {

    void track(AnalyticsEvent event);

    void trackInternal(AnalyticsEvent event);

    void setMetadata(app.analytics2.AnalyticsEvent metadata);

    void storeBatch(byte[] events);

    void storeBatches(byte[][] events);

    void setConsentGiven(boolean optIn);

    /**
     * The engine's parental mode: third-party trackers hold back while it is on.
     */
    void setParentalMode(boolean active);

    String getSessionId();

    /**
     * This returns a boxed Boolean, so callers must handle a null result.
     */
    Boolean isTrackerEnabled(String url);
}
